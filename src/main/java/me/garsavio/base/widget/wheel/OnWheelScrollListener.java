package me.garsavio.base.widget.wheel;

/**
 * Wheel scrolled listener interface
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * 滑动开始
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滑动结束
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
