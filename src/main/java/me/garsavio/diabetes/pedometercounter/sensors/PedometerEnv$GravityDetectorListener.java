/*
 * Feeds accelerometer events to a GravityDetector while the environment still holds the default
 * gravity. Once the detector produces a steady measurement, the listener stores it and stops
 * detection.
 */
package me.garsavio.diabetes.pedometercounter.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class PedometerEnv$GravityDetectorListener
  implements SensorEventListener
{
  final PedometerEnv env;
  private GravityDetector detector;

  public PedometerEnv$GravityDetectorListener(PedometerEnv env)
  {
    this.env = env;
    this.detector = new GravityDetector();
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  @Override
  public void onSensorChanged(SensorEvent event)
  {
    // After setGravity stores a measured value this check fails, so events that arrive before
    // unregistering takes effect are ignored.
    if (this.env.gravity == 9.812345F)
    {
      this.detector.addSample(event);
      // The detector leaves its default value until it has a stable measurement
      if (this.detector.getGravity() != 9.812344551086426D)
      {
        this.env.setGravity((float)this.detector.getGravity());
        this.env.stopGravityDetection();
      }
    }
  }
}
