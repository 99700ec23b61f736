/*
 * Turns accelerometer events into steps and decides when counting should stop. onSensorChanged
 * passes every event through filterEvent, which low-pass filters it and feeds the filtered
 * magnitude to the step detector. Detected steps come back through onStep and are recorded. The
 * same events are also checked against the resting gravity, and quiet samples lasting over a
 * minute end counting through the service.
 */
package me.garsavio.diabetes.pedometercounter.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.pedometercounter.PedometerService;
import me.garsavio.diabetes.pedometercounter.data.RecordManager;
import me.garsavio.diabetes.pedometercounter.pedometer.GarsavioPedometer;
import me.garsavio.diabetes.pedometercounter.pedometer.LowpassFilter;
import me.garsavio.diabetes.pedometercounter.pedometer.PeakInfo;

public class MotionTracker
  implements SensorEventListener, GarsavioPedometer.StepListener
{
  private static MotionTracker instance;
  private long firstTimestamp;
  private LowpassFilter lowpassFilter;
  private GarsavioPedometer pedometer;
  private int quietCount = 0;
  private long quietStartTime = 0L;

  public MotionTracker()
  {
    this.pedometer = new GarsavioPedometer();
    this.pedometer.setStepListener(this);
    this.lowpassFilter = new LowpassFilter();
  }

  public static MotionTracker getInstance()
  {
    if (instance == null)
      instance = new MotionTracker();
    return instance;
  }

  public void filterEvent(SensorEvent event)
  {
    float[] values = event.values;
    // Event timestamps are in nanoseconds, so dividing by 1000000 gives milliseconds. Times are
    // measured from the first event, so the detector sees small elapsed values.
    long timestamp = event.timestamp / 1000000L;
    if (this.firstTimestamp == 0L)
      this.firstTimestamp = timestamp;
    long elapsed = timestamp - this.firstTimestamp;
    this.lowpassFilter.filter(elapsed, values[0], values[1], values[2]);
    // Only the filtered magnitude carries data here; the three axis arguments are passed as zero.
    this.pedometer.onSample(elapsed, 0.0F, 0.0F, 0.0F, (float)this.lowpassFilter.getMagnitude());
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  @Override
  public void onSensorChanged(SensorEvent event)
  {
    filterEvent(event);
    if (PedometerEnv.isNearGravity(event.values))
    {
      long now = System.currentTimeMillis();
      // The quiet window starts at the first near-gravity sample after any movement. It is timed
      // with wall-clock time, not event timestamps.
      if (this.quietCount == 0)
        this.quietStartTime = now;
      this.quietCount = (1 + this.quietCount);
      long quietTime = now - this.quietStartTime;
      // Stop counting after a minute without movement
      if (quietTime > 60000L)
      {
        this.quietCount = 0;
        PedometerService.getInstance().stopCounting();
      }
      return;
    }
    this.quietCount = 0;
  }

  @Override
  public void onStep(PeakInfo peakInfo, int stepCount)
  {
    LogUtil.debug("onstep");
    RecordManager.getInstance().recordStep();
  }
}
