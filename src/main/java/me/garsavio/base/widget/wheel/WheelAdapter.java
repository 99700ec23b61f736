package me.garsavio.base.widget.wheel;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * Get a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);
	
	/**
	 * Gets maximum item length.
	 * @return the maximum item length or -1
	 */
	int getMaxLength();
}
