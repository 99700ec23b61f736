/*
 * Holds the newest n samples in a ring of preallocated items and reports whether the sample in the
 * middle of the window is its highest or lowest. push() overwrites the oldest item in place, so an
 * item returned by getMiddleItem() changes once the ring wraps past it.
 */
package me.garsavio.diabetes.pedometer.accelorometer;

import me.garsavio.diabetes.pedometer.accelorometer.PeakInfo.PeakType;

public class LocalMinMaxQueue {

    /**
     * A mutable slot, reused on every push rather than reallocated.
     */
    public static class LocalMinMaxItem {
        public float value;
        public long time;
    }

    private LocalMinMaxItem[] queue;
    private int queueEnd;
    private int size;
    private int capacity;
    private int centerPos;

    public LocalMinMaxQueue(int n) {
        capacity = n;
        centerPos = n / 2;
        queue = new LocalMinMaxItem[capacity];
        queueEnd = 0;
        for (int i = 0; i < capacity; i++) {
            queue[i] = new LocalMinMaxItem();
        }
        size = 0;
    }

    public void clear() {
        // Only the count is zeroed. The old items and queueEnd stay, but findPeak() returns NONE
        // until n new samples are pushed.
        size = 0;
    }

    public void push(float value, long time) {
        LocalMinMaxItem item = queue[queueEnd];
        item.value = value;
        item.time = time;

        if (size < capacity)
            size++;

        queueEnd += 1;
        if (queueEnd >= capacity)
            queueEnd = 0;
    }

    public PeakType findPeak() {
        if (!isFull()) {
            return PeakType.NONE;
        }

        // Steps centerPos slots back from the newest item (just before the write position) and
        // wraps; with capacity 9 and queueEnd 2, center is 6.
        int center = queueEnd - 1 - centerPos;
        if (center < 0) {
            center += capacity;
        }

        float value = queue[center].value;
        boolean max = true;
        boolean min = true;

        // Ties do not disqualify the center, so a window of equal values reports UP because max is
        // tested first.
        for (int i = 0; i < capacity; i++) {
            if (i == center) {
                continue;
            }

            LocalMinMaxItem item = queue[i];
            if (item.value > value) {
                max = false;
            } else if (item.value < value) {
                min = false;
            }
        }

        if (max) {
            return PeakType.UP;
        } else if (min) {
            return PeakType.DOWN;
        } else {
            return PeakType.NONE;
        }
    }

    public boolean isFull() {
        return size == capacity;
    }

    /**
     * Uses the same center as findPeak(), and returns null until the window is full.
     */
    public LocalMinMaxItem getMiddleItem() {
        if (isFull()) {
            int center = queueEnd - 1 - centerPos;
            if (center < 0) {
                center += capacity;
            }
            return queue[center];
        }
        return null;
    }
}
