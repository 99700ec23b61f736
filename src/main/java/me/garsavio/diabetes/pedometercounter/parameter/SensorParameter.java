package me.garsavio.diabetes.pedometercounter.parameter;

/**
 * GarsavioPedometer.onSample tests upward peaks against these values and picks the delta that
 * matches the current walking mode.
 */
public abstract class SensorParameter {
	/**
	 * filter ratio.
	 */
	public abstract double getFilterRatio();

	/**
	 * peak value at or above which an upward peak is counted.
	 */
	public abstract float getPeakThreshold();

	/**
	 * minimum rise of the current peak over the previous valley for the peak
	 * to be counted while walking.
	 */
	public abstract float getWalkingStepDelta();

	/**
	 * same as walking, used while not walking.
	 */
	public abstract float getNonWalkingStepDelta();
}
