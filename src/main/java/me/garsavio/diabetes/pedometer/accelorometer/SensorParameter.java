package me.garsavio.diabetes.pedometer.accelorometer;

import me.garsavio.diabetes.pedometercounter.parameter.SensorParameterFactory;

/**
 * The preset SensorParameterFactory picks for this device, under the names
 * PedometerByAccelerometer and PedometerEnv read it by.
 */
public class SensorParameter {
    private me.garsavio.diabetes.pedometercounter.parameter.SensorParameter preset = SensorParameterFactory.create();

    /** An upward peak at or above this (in g) is a step. */
    public float getValleyThreshold() {
        return preset.getPeakThreshold();
    }

    /** Rise over the last valley needed while not walking. */
    public float getSmoothing() {
        return preset.getNonWalkingStepDelta();
    }

    /** Rise over the last valley needed while walking. */
    public float getFilterWeight() {
        return preset.getWalkingStepDelta();
    }

    /** Tolerance in m/s² within which a sample counts as gravity alone. */
    public float getPeakThreshold() {
        return (float) preset.getFilterRatio();
    }
}
