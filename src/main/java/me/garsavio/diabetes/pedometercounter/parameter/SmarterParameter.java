/*
 * SensorParameter preset for table type '3': a low 0.03 peak threshold and a 0.05 rise while
 * walking, but 0.8 while not walking.
 */
package me.garsavio.diabetes.pedometercounter.parameter;

public class SmarterParameter extends SensorParameter {
    @Override
    public double getFilterRatio() {
        return 0.45;
    }

    @Override
    public float getPeakThreshold() {
        return 0.03f;
    }

    @Override
    public float getWalkingStepDelta() {
        return 0.05f;
    }

    @Override
    public float getNonWalkingStepDelta() {
        return 0.8f;
    }
}
