/*
 * SensorParameter preset the factory picks for table type '1': peak threshold 0.08, rise 0.16
 * while walking and 0.2 otherwise.
 */
package me.garsavio.diabetes.pedometercounter.parameter;

public class DullerParameter extends SensorParameter {
    @Override
    public double getFilterRatio() {
        return 0.45;
    }

    @Override
    public float getPeakThreshold() {
        return 0.08f;
    }

    @Override
    public float getWalkingStepDelta() {
        return 0.16f;
    }

    @Override
    public float getNonWalkingStepDelta() {
        return 0.2f;
    }
}
