/*
 * Polls the accelerometer in short bursts to decide when step counting should resume. run() takes
 * a partial wake lock and starts listening. onSensorChanged then either sees movement within the
 * first five samples and calls the service's startCounting, or on the sixth sample gives up and
 * posts run() again seven seconds later. Both outcomes unregister the listener and release the
 * wake lock first. The sensor fields are set when the singleton is built, so the service instance
 * must exist by then.
 */
package me.garsavio.diabetes.pedometercounter.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import me.garsavio.base.os.SafeHandler;
import me.garsavio.diabetes.pedometercounter.PartialWakeLock;
import me.garsavio.diabetes.pedometercounter.PedometerService;

public class FoolHeartBeat
  implements SensorEventListener, Runnable
{
  private static FoolHeartBeat instance;
  private SafeHandler handler;
  private SensorManager sensorManager = (SensorManager)PedometerService.getInstance().getSystemService(Context.SENSOR_SERVICE);
  private Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
  private int counter = 0;

  private FoolHeartBeat()
  {
  }

  public static synchronized FoolHeartBeat getInstance()
  {
    if (instance == null)
      instance = new FoolHeartBeat();
    return instance;
  }

  /**
   * Drops any pending delayed run() along with the handler, so no further burst starts until run()
   * is called again.
   */
  public void cancelRestart()
  {
    if (this.handler != null)
    {
      this.handler.removeCallbacks(this);
      this.handler = null;
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  @Override
  public void onSensorChanged(SensorEvent event)
  {
    int i = 1 + this.counter;
    this.counter = i;
    if (i > 5)
    {
      // No movement within five samples: stop listening and check again later
      this.sensorManager.unregisterListener(this);
      PartialWakeLock.getInstance().release();
      this.counter = 0;
      if (PedometerService.getInstance() != null)
      {
        // One handler is reused, and clearing its earlier callbacks keeps at most one delayed
        // run() queued.
        if (this.handler == null)
        {
          this.handler = new SafeHandler(PedometerService.getInstance());
        }
        else
          this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, 7000L);
      }
    }
    else if (PedometerEnv.isMoving(event.values))
    {
      this.sensorManager.unregisterListener(this);
      PartialWakeLock.getInstance().release();
      this.counter = 0;
      PedometerService.getInstance().startCounting();
    }
  }

  @Override
  public void run()
  {
    PedometerService service = PedometerService.getInstance();
    PartialWakeLock.getInstance().acquire(service);
    this.sensorManager.registerListener(this, this.sensor, 50000);
  }
}
