/*
 * Turns a click on the bound view into a LogActivity call, after the ButterKnife base class
 * filters out rapid repeat clicks.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the pedometer tab to {@link LogActivity#onClickPedometer(View)}.
 */
class LogActivity$$ViewInjector$4 extends DebouncingOnClickListener {
    final LogActivity$$ViewInjector injector;

    final LogActivity activity;

    LogActivity$$ViewInjector$4(LogActivity$$ViewInjector injector, LogActivity activity) {
        super();
        this.injector = injector;

        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The activity only moves its pager to page 3. The pedometer tab is selected afterwards by
        // the pager's page callback.
        activity.onClickPedometer(view);


    }
}
