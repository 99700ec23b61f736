/*
 * Click listener for the beforeHighAdd icon: doClick hands the tapped view to
 * GlucoseStandardActivity.onClickBeforeHighAdd, and the injector attaches it in inject.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GlucoseStandardActivity$$ViewInjector$2 extends DebouncingOnClickListener {
    final GlucoseStandardActivity$$ViewInjector injector;
    final GlucoseStandardActivity activity;

    GlucoseStandardActivity$$ViewInjector$2(GlucoseStandardActivity$$ViewInjector injector, GlucoseStandardActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClickBeforeHighAdd(view);
    }
}
