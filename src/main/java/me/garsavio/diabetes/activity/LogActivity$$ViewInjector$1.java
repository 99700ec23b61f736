/*
 * Turns a click on the bound view into a LogActivity call, after the ButterKnife base class
 * filters out rapid repeat clicks.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the "all" tab to {@link LogActivity#onClickAll(View)}.
 */
class LogActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final LogActivity$$ViewInjector injector;

    final LogActivity activity;

    LogActivity$$ViewInjector$1(LogActivity$$ViewInjector injector, LogActivity activity) {
        super();
        this.injector = injector;

        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The activity only moves its pager to page 0. The tab itself is selected afterwards by
        // the pager's page callback.
        activity.onClickAll(view);


    }
}
