/*
 * SensorParameter preset for table types '2' and '4' and any other type character; it is the only
 * preset with a 0.15 filter ratio.
 */
package me.garsavio.diabetes.pedometercounter.parameter;

public class SmartestParameter extends SensorParameter {
    @Override
    public double getFilterRatio() {
        return 0.15;
    }

    @Override
    public float getPeakThreshold() {
        return 0.03f;
    }

    @Override
    public float getWalkingStepDelta() {
        return 0.065f;
    }

    @Override
    public float getNonWalkingStepDelta() {
        return 0.08f;
    }
}
