/*
 * Wraps the device preset that SensorParameterFactory.create() returns, created once per instance
 * when the field is initialised. Each getter forwards to that preset.
 */
package me.garsavio.diabetes.pedometer.accelorometer;

import me.garsavio.diabetes.pedometercounter.parameter.SensorParameterFactory;

/**
 * The preset SensorParameterFactory picks for this device, as PedometerByAccelerometer and
 * PedometerEnv read it.
 */
public class SensorParameter {
    /**
     * The preset's type shares this class's simple name, so it is written out with its full
     * package.
     */
    private me.garsavio.diabetes.pedometercounter.parameter.SensorParameter preset = SensorParameterFactory.create();

    /** An upward peak at or above this (in g) is a step. */
    public float getPeakThreshold() {
        return preset.getPeakThreshold();
    }

    /** Rise over the last valley needed while not walking. */
    public float getNonWalkingStepDelta() {
        return preset.getNonWalkingStepDelta();
    }

    /** Rise over the last valley needed while walking. */
    public float getWalkingStepDelta() {
        return preset.getWalkingStepDelta();
    }

    /** Tolerance in m/s² within which a sample counts as gravity alone. */
    public float getFilterRatio() {
        // The preset's filter ratio is cast to float here; the other getters pass their values
        // through unchanged.
        return (float) preset.getFilterRatio();
    }
}
