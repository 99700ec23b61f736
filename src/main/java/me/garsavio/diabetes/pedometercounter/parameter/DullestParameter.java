/*
 * SensorParameter preset the factory uses when no table entry matches the device; it has the
 * highest peak threshold and walking rise.
 */
package me.garsavio.diabetes.pedometercounter.parameter;

public class DullestParameter extends SensorParameter {
    @Override
    public double getFilterRatio() {
        return 0.45;
    }

    @Override
    public float getPeakThreshold() {
        return 0.1f;
    }

    @Override
    public float getWalkingStepDelta() {
        return 0.2f;
    }

    @Override
    public float getNonWalkingStepDelta() {
        return 0.22f;
    }
}
