/*
 * Exposes an object array as wheel items, each shown through toString. Indexes outside the array
 * give null. The one-argument constructor passes -1 as the maximum length.
 */
package me.garsavio.base.widget.wheel;

/**
 * Array-based wheel adapter.
 */
public class ArrayWheelAdapter implements WheelAdapter {
	private Object[] items;
	private int maxLength;

	public ArrayWheelAdapter(Object[] items) {
		this(items, -1);
	}

	public ArrayWheelAdapter(Object[] items, int maxLength) {
		this.items = items;
		this.maxLength = maxLength;
	}

	/**
	 * Adapter interface implementation
	 */
	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getMaxLength() {
		return maxLength;
	}

}
