/*
 * Turns a click on the bound view into a LogActivity call, after the ButterKnife base class
 * filters out rapid repeat clicks.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the glucose tab to {@link LogActivity#onClickGlucose(View)}.
 */
class LogActivity$$ViewInjector$2 extends DebouncingOnClickListener {
    final LogActivity$$ViewInjector injector;

    final LogActivity activity;

    LogActivity$$ViewInjector$2(LogActivity$$ViewInjector injector, LogActivity activity) {
        super();
        this.injector = injector;

        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The activity only moves its pager to page 1. The glucose tab is selected afterwards by
        // the pager's page callback.
        activity.onClickGlucose(view);


    }
}
