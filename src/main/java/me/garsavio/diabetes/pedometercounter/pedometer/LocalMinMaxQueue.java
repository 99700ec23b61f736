/*
 * Fixed-size ring of recent samples used to spot local extremes: push overwrites the oldest item,
 * and once the ring is full detectPeak tests whether the middle item is the largest or smallest in
 * the window.
 */
package me.garsavio.diabetes.pedometercounter.pedometer;

public class LocalMinMaxQueue {
	public static class LocalMinMaxItem {
		public float value;
		public long timestamp;
	}
	private LocalMinMaxItem[] items;
	private int size;
	private int centerOffset;
	private int head;
	private int count;
	
	public LocalMinMaxQueue(int size_) {
		size = size_;
		centerOffset = size / 2;
		items = new LocalMinMaxItem[size];
		head = 0;
		for (int i = 0; i < size; ++i) {
			items[i] = new LocalMinMaxItem();
		}
		count = 0;
	}
	
	public void clear() {
		count = 0;
	}
	
	public void push(float value, long timestamp) {
		LocalMinMaxItem item = items[head];
		item.value = value;
		item.timestamp = timestamp;
		
		// count stops at size, and clear only zeroes it, so stale items are ignored until size new
		// pushes have replaced them all.
		if (count < size) {
			count++;
		}
		
		++head;
		if (head >= size) {
			head = 0;
		}
	}
	
	public PeakInfo.PeakType detectPeak() {
		if (isFull()) {
			boolean isMax = true, isMin = true;
			// head is one past the newest item, so with size 9 and head 2 the center is 2 - 1 - 4
			// = -3, wrapped to 6.
			int centerIndex = head - 1 - centerOffset;
			if (centerIndex < 0) {
				centerIndex += size;
			}
			float center = items[centerIndex].value;
			for (int i = 0; i < size; ++i) {
				if (i == centerIndex) {
					continue;
				}
				float value = items[i].value;
				// Ties clear neither flag, so a window of equal values reports UP.
				if (value > center) {
					isMax = false;
				} else if (value < center) {
					isMin = false;
				}
			}
			
			if (isMax) {
				return PeakInfo.PeakType.UP;
			} else if (isMin) {
				return PeakInfo.PeakType.DOWN;
			}
		}
		return PeakInfo.PeakType.NONE;
	}
	
	public boolean isFull() {
		return count == size;
	}
	
	public LocalMinMaxItem getCenterItem() {
		LocalMinMaxItem m = null;
		if (isFull()) {
			int centerIndex = head - 1 - centerOffset;
			if (centerIndex < 0) {
				centerIndex += size;
			}
			m = items[centerIndex];
		}
		return m;
	}
}
