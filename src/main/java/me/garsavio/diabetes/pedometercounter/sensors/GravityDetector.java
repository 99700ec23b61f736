package me.garsavio.diabetes.pedometercounter.sensors;

import android.hardware.SensorEvent;

public class GravityDetector
{
  private double gravity;
  private int index = 0;
  private double[] samples = new double[200];

  public GravityDetector()
  {
    reset();
  }

  public double getGravity()
  {
    return this.gravity;
  }

  public void addSample(SensorEvent event)
  {
    float f1 = event.values[0];
    float f2 = event.values[1];
    float f3 = event.values[2];
    // Magnitude of the acceleration vector, independent of device orientation.
    double d1 = Math.sqrt(f1 * f1 + f2 * f2 + f3 * f3);
    this.samples[this.index] = d1;
    this.index = (1 + this.index);
    // 200 samples make up one window; the index wraps and the window is evaluated.
    if (this.index >= 200)
    {
      this.index = 0;
      double d2 = 0.0D;
      int i = 0;
      while (i < 200)
      {
        d2 += this.samples[i];
        i++;
      }
      double d3 = d2 / 200.0D;
      double d4 = 0.0D;
      for (int j = 0; j < 200; j++)
        d4 += Math.abs(this.samples[j] - d3);
      // Accept the mean only if the samples were steady enough
      if (d4 / 10.0D < d3)
        this.gravity = d3;
    }
  }

  public void reset()
  {
    this.index = 0;
    // This equals (double)9.812345F, which is how listeners tell "not yet measured" from a real
    // result.
    this.gravity = 9.812344551086426D;
  }
}
