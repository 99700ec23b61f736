/*
 * A pull-to-refresh layout that applies a two-colour scheme from colour resources to its progress
 * spinner in both constructors, so instances made in code and in XML look the same.
 */
package me.garsavio.diabetes.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import me.garsavio.diabetes.R;

/**
 * 下拉刷新.
 */
public class SwipeRefresh extends SwipeRefreshLayout {

    public SwipeRefresh(Context context) {
        super(context);
        initColors();
    }

    public SwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    private void initColors() {
        setColorSchemeResources(R.color._50abcb, R.color._40bbd6);
    }

}
