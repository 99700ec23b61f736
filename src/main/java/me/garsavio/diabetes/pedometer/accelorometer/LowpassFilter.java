/*
 * Turns raw three-axis accelerometer readings into a motion signal centered near zero. filter()
 * runs each axis through a first-order lowpass and takes the vector length scaled by the inverse
 * of the calibrated gravity. It then subtracts the larger of a short and a long running average,
 * so a device at rest reads near zero. calibrate() measures the real sample rate once from the
 * first timestamps and recomputes the smoothing coefficients.
 */
package me.garsavio.diabetes.pedometer.accelorometer;

public class LowpassFilter{
    private int sampleRate = 50;
    private long firstTimestamp = 0;
    private int sampleCount = 0;
    private float cutoff;
    private float timeStep;
    private float alpha;
    private float beta;

    /**
     * Keeps two ring buffers of 50 and 500 values with running sums, so each average costs one
     * subtraction and one addition per sample.
     */
    public static class AvergageFilter {

        private static final int SHORT_WINDOW_SIZE = 50;

        private static final int LONG_WINDOW_SIZE = 10 * SHORT_WINDOW_SIZE;

        private double[] shortValues = new double[SHORT_WINDOW_SIZE];
        private int shortCurrent;
        private int shortCount;
        private double shortSum;

        private double[] longValues = new double[LONG_WINDOW_SIZE];
        private int longCurrent;
        private int longCount;
        private double longSum;

        public void reset() {
            shortCurrent = 0;
            shortCount = 0;
            shortSum = 0.0;

            longCurrent = 0;
            longCount = 0;
            longSum = 0.0;
        }

        /**
         * The index moves before the write. Once a buffer is full, the slot about to be
         * overwritten holds the oldest value, and that value leaves the sum first.
         */
        public void add(double value) {
            shortCurrent += 1;
            if (shortCurrent >= shortValues.length) {
                shortCurrent = 0;
            }

            if (shortCount >= shortValues.length) {
                shortSum -= shortValues[shortCurrent];
            } else {
                shortCount += 1;
            }

            shortSum += value;
            shortValues[shortCurrent] = value;

            longCurrent += 1;
            if (longCurrent >= longValues.length) {
                longCurrent = 0;
            }

            if (longCount >= longValues.length) {
                longSum -= longValues[longCurrent];
            } else {
                longCount += 1;
            }

            longSum += value;
            longValues[longCurrent] = value;
        }

        public double getMaxAverage() {
            double shortAverage = 0.0;
            if (shortCount != 0) {
                shortAverage = shortSum / shortCount;
            }

            double longAverage = 0.0;
            if (longCount != 0) {
                longAverage = longSum / longCount;
            }

            // A negative baseline is never subtracted, so the output is never raised above the
            // scaled magnitude.
            return Math.max(0.0, Math.max(shortAverage, longAverage));
        }
    }

    private AvergageFilter averager = new AvergageFilter();

    public LowpassFilter() {
        updateCoefficientsWithSampleRate();
    }

    private float x = 0.0f;
    private float y = 0.0f;
    private float z = 0.0f;

    private double output;

    private void updateCoefficientsWithSampleRate() {
        timeStep = 1.0f / sampleRate;
        cutoff = 0.2f;
        // At the 50 Hz default, timeStep is 0.02, so alpha is 0.02 / 0.22, about 0.091, and each
        // new reading contributes about 9 percent.
        alpha = timeStep / (cutoff + timeStep);
        beta = 1.0f - alpha;
    }

    private void calibrate(long timestamp) {
        if (sampleCount == 0) {
            firstTimestamp = timestamp;
            sampleCount = 1;
        } else if (sampleCount == 30) {
            // This runs on the 31st call, 30 intervals after the first timestamp: 600 ms elapsed
            // gives 29000 / 600 = 48. A count of 60 then marks calibration as done for good.
            sampleRate = (int) (29000 / (timestamp - firstTimestamp));
            updateCoefficientsWithSampleRate();
            firstTimestamp = timestamp;
            sampleCount = 60;
        } else if (sampleCount == 60) {
            // nothing
        } else {
            sampleCount += 1;
        }
    }

    public double getOutput() {
        return output;
    }

    public void filter( long timestamp, float v1,  float v2,  float v3) {
        calibrate(timestamp);

        x = alpha * v1 + beta * x;
        y = alpha * v2 + beta * y;
        z = alpha * v3 + beta * z;

        output = Math.sqrt(x * x + y * y + z * z)
                * PedometerEnv.getInstance().getInverseGravity();

        averager.add(output);
        output -= averager.getMaxAverage();

        // The filter wouldn't work very well if the previous result is corrupted,
        // so reset it
        if (Double.isNaN(output)) {
            // Restores the 50 Hz default, clears the filtered axes and restarts calibration from the
            // next sample.
            x = y = z = 0.0f;
            averager.reset();
            sampleRate = 50;
            sampleCount = 0;
            updateCoefficientsWithSampleRate();
        }
    }
}
