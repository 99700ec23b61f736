package me.garsavio.diabetes.pedometercounter.pedometer;

/**
 * Mutable record reused in GarsavioPedometer's ring. set() leaves consumed unchanged.
 */
public class PeakInfo {

	public static enum PeakType {
		DOWN, UP, NONE
	};

	public long time;
	public PeakType type;
	public float value;
	boolean consumed = false;

	public void set(long timestamp, PeakType type_, float value_) {
		time = timestamp;
		type = type_;
		value = value_;
	}
}
