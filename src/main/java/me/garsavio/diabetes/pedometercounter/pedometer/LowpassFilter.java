/*
 * Smooths each accelerometer axis with an exponential low-pass filter and turns the smoothed
 * vector into a magnitude scaled by PedometerEnv's inverse gravity. It then subtracts a running
 * baseline so the result swings around zero. The smoothing factor depends on a sample rate
 * measured once from the early timestamps. filter must be called for each sample in time order,
 * and getMagnitude then returns the latest result.
 */
package me.garsavio.diabetes.pedometercounter.pedometer;

import me.garsavio.diabetes.pedometercounter.sensors.PedometerEnv;

public class LowpassFilter {
    private int sampleRate = 50;

    private float timeStep;

    private float cutoff; // low pass filter time constant

    private float alpha;

    private float complement; // 1 - alpha

    private long firstTimestamp = 0;

    private int sampleCount = 0;

    private double magnitude;

    private AvergageFilter average = new AvergageFilter();

    private float filteredX = 0.0f;
    private float filteredY = 0.0f;
    private float filteredZ = 0.0f;

    public LowpassFilter() {
        computeCoefficients();
    }

    /**
     * Counts samples 1 to 30; the next call sets the rate from the span since the first sample and
     * locks the count at 60, so this runs again only after a NaN restart. For example, a 600 ms
     * span gives 29000 / 600 = 48.
     */
    private void updateSampleRate(long timestamp) {
        if (sampleCount == 0) {
            firstTimestamp = timestamp;
            sampleCount = 1;
        } else if (sampleCount == 30) {
            sampleRate = (int) (29000l / (timestamp - firstTimestamp));
            computeCoefficients();
            firstTimestamp = timestamp;
            sampleCount = 60;
        } else if (sampleCount != 60) {
            ++sampleCount;
        }
    }

    /**
     * At 50 samples per second, timeStep is 0.02 s and alpha = 0.02 / 0.22, about 0.09, so each
     * reading moves the output about 9 percent of the way towards it.
     */
    private void computeCoefficients() {
        timeStep = 1.0f / sampleRate;
        cutoff = 0.2f;
        alpha = timeStep / (timeStep + cutoff);
        complement = 1 - alpha;
    }

    public double getMagnitude() {
        return magnitude;
    }

    /**
     * @param timestamp by milliseconds
     * @param x
     * @param y
     * @param z
     */
    public void filter(long timestamp, float x, float y, float z) {
        updateSampleRate(timestamp);
        filteredX = alpha * x + complement * filteredX;
        filteredY = alpha * y + complement * filteredY;
        filteredZ = alpha * z + complement * filteredZ;
        magnitude = Math.sqrt(filteredX * filteredX + filteredY * filteredY + filteredZ * filteredZ)
                * PedometerEnv.getInstance().getInverseGravity();
        average.add(magnitude);
        magnitude -= average.getAverage();

        // A NaN restarts the filtered axes, the average and the rate estimate.
        if (Double.isNaN(magnitude)) {
            filteredX = filteredY = filteredZ = 0.0f;
            average.reset();
            sampleRate = 50;
            sampleCount = 0;
            computeCoefficients();
        }
    }

    /**
     * Keeps running sums over the last 50 and the last 500 values; the baseline is the larger of
     * the two means, never below zero, and 0 before any value.
     */
    public static class AvergageFilter {
        private double[] shortWindow = new double[50];
        private double[] longWindow = new double[500];

        private int shortIndex;
        private int shortCount;
        private double shortSum;
        private int longIndex;
        private int longCount;
        private double longSum;

        public void reset() {
            shortIndex = 0;
            shortCount = 0;
            shortSum = 0;
            longIndex = 0;
            longCount = 0;
            longSum = 0;
        }

        public void add(double v) {
            // The index moves before the write, and once the window is full the slot it lands on
            // holds the oldest value, which is subtracted before being overwritten.
            ++shortIndex;
            if (shortIndex >= shortWindow.length) {
                shortIndex = 0;
            }
            if (shortCount >= shortWindow.length) {
                shortSum -= shortWindow[shortIndex];
            } else {
                ++shortCount;
            }
            shortSum += v;
            shortWindow[shortIndex] = v;

            ++longIndex;
            if (longIndex >= longWindow.length) {
                longIndex = 0;
            }
            if (longCount >= longWindow.length) {
                longSum -= longWindow[longIndex];
            } else {
                ++longCount;
            }
            longSum += v;
            longWindow[longIndex] = v;
        }

        public double getAverage() {
            if (shortCount == 0) {
                return 0;
            }
            return Math.max(Math.max(shortSum / shortCount, longSum / longCount), 0);
        }
    }
}
