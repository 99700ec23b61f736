package me.garsavio.base.widget.rulerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import me.garsavio.diabetes.common.Utils;

/**
 * Scrollable ruler made of 60dp RulerView items, one unit each. When scrolling stops, it reports
 * the value under its center point.
 */
public class RecyclerRulerView extends FrameLayout {
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private OnRulerDataListener listener;
    private RulerViewAdapter adapter;
    private int startValue;
    private int valueCount;
    private boolean integerMode;
    private int orientation;

    public interface OnRulerDataListener {
        void onValueChanged(float value);
    }

    public RecyclerRulerView(Context context) {
        super(context);
    }

    public RecyclerRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void reportCenterValue() {
        if (listener != null) {
            // The distance runs from the item's tick 0: its left edge, or its bottom edge when
            // vertical, where the ticks count upward.
            int middleX = recyclerView.getWidth() / 2;
            int middleY = recyclerView.getHeight() / 2;
            View middleV = recyclerView.findChildViewUnder(middleX, middleY);
            // A child must lie under the center point, otherwise middleV is null.
            RulerViewAdapter.RulerHolder holder = (RulerViewAdapter.RulerHolder) recyclerView.getChildViewHolder(middleV);

            int step = (int) Utils.dipToPx(getContext(), 6);
            // Example: 27dp past the left edge with a 6dp step gives 27/6 = 4 steps, so 0.4 is
            // added, or 4 when integer mode is off and an item spans ten units.
            int distance = orientation == LinearLayoutManager.HORIZONTAL ? middleX - middleV.getLeft() : middleV.getBottom() - middleY;

            // whole steps of 6dp, each step being a tenth of an item
            float v = (distance / step) * (integerMode ? 0.1f : 1f);
            float value = holder.getValue() + v;
            listener.onValueChanged(value);
        }
    }

    /**
     * initialize
     *
     * @param startValue  start value of scale
     * @param valueCount  value count
     * @param integerMode value mode,when it is false,the value should be integral multiple of 10
     * @param listener    listener of this view
     * @param orientation 0 for horizontal, otherwise vertical
     */
    public void setup(int startValue, int valueCount, boolean integerMode, OnRulerDataListener listener, int orientation) {
        this.startValue = startValue;
        this.valueCount = valueCount;
        this.integerMode = integerMode;
        this.listener = listener;
        this.orientation = orientation;
        // 0 matches LinearLayoutManager.HORIZONTAL; any other value gives a vertical list.
        if (this.orientation == LinearLayoutManager.HORIZONTAL) {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        // widthPixels / 2 is integer division. Example at 1080px and density 3: margin 465, left
        // padding 462, right padding 288.
        float margin = metrics.widthPixels / 2 - 25 * density;
        recyclerView.setPadding((int) (margin - density), 0, (int) (margin - density * 59), 0);
        recyclerView.setLayoutManager(layoutManager);
        // The listener is called once per settled scroll, not on every frame.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recycler, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportCenterValue();
                }
            }
        });
        adapter = new RulerViewAdapter(this.orientation);
        adapter.setData(this.startValue, this.valueCount, this.integerMode);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        // setup and setValue use layoutManager, so they work only after inflation has finished.
        layoutManager = new LinearLayoutManager(getContext());
    }

    public void setValue(float value) {
        // The integer part is taken as the adapter position and the fraction as a share of the
        // 60dp item. Example: 3.5 gives position 3 shifted by 30dp.
        int startPosition = (int) value;
        int offset = (int) ((value- startPosition) * Utils.dipToPx(getContext(), 60));
        layoutManager.scrollToPositionWithOffset(startPosition, -offset);
    }
}
