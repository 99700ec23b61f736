/*
 * Estimates the resting acceleration magnitude from blocks of 200 accelerometer samples, and
 * replaces the stored value only when a block is steady.
 */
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
    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];
    double magnitude = Math.sqrt(x * x + y * y + z * z);
    this.samples[this.index] = magnitude;
    this.index = (1 + this.index);
    if (this.index >= 200)
    {
      this.index = 0;
      double sum = 0.0D;
      int i = 0;
      while (i < 200)
      {
        sum += this.samples[i];
        i++;
      }
      double average = sum / 200.0D;
      double deviation = 0.0D;
      // The summed absolute deviation divided by ten must stay below the mean. For a mean of 9.8
      // the sum must be under 98, which is an average deviation under 0.49.
      for (int j = 0; j < 200; j++)
        deviation += Math.abs(this.samples[j] - average);
      // Accept the mean only if the samples were steady enough
      if (deviation / 10.0D < average)
        this.gravity = average;
    }
  }

  /**
   * Restores the default estimate and restarts filling from the first slot. Older samples are
   * overwritten rather than cleared.
   */
  public void reset()
  {
    this.index = 0;
    this.gravity = 9.812344551086426D;
  }
}
