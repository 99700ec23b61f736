/*
 * Click listener that MyMedicinePlanActivity$$ViewInjector attaches to the second add-medicine
 * view; each accepted click calls onClickDontTakeMedicine, which posts use_medicine 0 to the
 * server.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyMedicinePlanActivity$$ViewInjector$2 extends DebouncingOnClickListener {
    final MyMedicinePlanActivity$$ViewInjector injector;
    final MyMedicinePlanActivity activity;

    MyMedicinePlanActivity$$ViewInjector$2(MyMedicinePlanActivity$$ViewInjector myMedicinePlanActivity$$ViewInjector, MyMedicinePlanActivity myMedicinePlanActivity) {
        this.injector = myMedicinePlanActivity$$ViewInjector;
        this.activity = myMedicinePlanActivity;
    }

    @Override
    public void doClick(View view) {
        // Repeat clicks that arrive before the main thread re-enables the debouncing base are
        // dropped before reaching this call.
        this.activity.onClickDontTakeMedicine(view);
    }
}
