/*
 * Estimates gravity as the mean accelerometer magnitude over blocks of 200 samples, and keeps the
 * earlier value unless a block is steady.
 */
package me.garsavio.diabetes.pedometer.accelorometer;

import android.hardware.SensorEvent;

public class GravityDetector {

    private double gravity;

    private double[] values = new double[200];
    private int next;

    public GravityDetector() {
        next = 0;
        gravity = 9.812345f;
    }

    public double getGravity() {
        return gravity;
    }

    public void updateGravity(SensorEvent event) {
        double sum = 0.0f;
        double mag = Math.sqrt(event.values[0] * event.values[0]
                + event.values[1] * event.values[1]
                + event.values[2] * event.values[2]);

        // Magnitudes fill a 200-slot ring, and the estimate is rechecked only when the ring wraps.
        values[next] = mag;
        next += 1;
        if (next >= 200) {
            next = 0;

            sum = 0.0f;
            for (double d : values) {
                sum += d;
            }
            double average = sum / values.length;

            sum = 0.0f;
            for (double d : values) {
                sum += Math.abs(d - average);
            }

            // accept the average only if the summed deviation is small enough
            if (sum / 10.0 < average) {
                gravity = average;
            }
        }
    }
}
