/*
 * Supplies RulerView segments to a RecyclerView, one per value from startValue to startValue +
 * valueCount - 1. Each bind passes that position's value, the mode and the orientation to the
 * holder. The holder stores a value and hands a label to its RulerView. setData sends no change
 * notification to the RecyclerView.
 */
package me.garsavio.base.widget.rulerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RulerViewAdapter extends RecyclerView.Adapter {
    private int startValue;
    private int valueCount;
    private boolean integerMode;
    private int orientation;

    public static class RulerHolder extends RecyclerView.ViewHolder {
        RulerView rulerView;
        private int value;

        public int getValue() {
            return value;
        }

        public RulerHolder(View itemView) {
            super(itemView);
            rulerView = (RulerView) itemView;
        }

        /**
         * In integer mode the value is kept and labelled with ".0", so 7 gives 7.0. Otherwise it
         * is scaled by ten, so 7 gives 70 with the label "70".
         */
        public void bind(int value, boolean integerMode, int orientation) {
            if (integerMode) {
                this.value = value;
                rulerView.update(this.value, this.value + ".0", orientation);
            } else {
                this.value = value * 10;
                rulerView.update(this.value, String.valueOf(this.value), orientation);
            }
        }
    }

    public RulerHolder createHolder(ViewGroup parent, int viewType) {
        // Each holder wraps a new RulerView, and bind later sets its orientation through update.
        return new RulerHolder(new RulerView(parent.getContext()));
    }

    public void setData(int startValue, int valueCount, boolean integerMode) {
        this.startValue = startValue;
        this.valueCount = valueCount;
        this.integerMode = integerMode;
    }

    public void bindHolder(RulerHolder holder, int position) {
        holder.bind(startValue + position, integerMode, orientation);
    }

    public RulerViewAdapter(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public int getItemCount() {
        return valueCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RulerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
