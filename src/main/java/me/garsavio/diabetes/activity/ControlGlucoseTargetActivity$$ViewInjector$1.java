/*
 * Handles clicks on the sports target view by calling the activity's onClickSportsTarget. The
 * DebouncingOnClickListener base filters out rapid repeat clicks before doClick is reached. The
 * injector and target are fixed at construction.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ControlGlucoseTargetActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final ControlGlucoseTargetActivity$$ViewInjector injector;
    final ControlGlucoseTargetActivity target;

    ControlGlucoseTargetActivity$$ViewInjector$1(ControlGlucoseTargetActivity$$ViewInjector controlGlucoseTargetActivity$$ViewInjector, ControlGlucoseTargetActivity controlGlucoseTargetActivity) {
        this.injector = controlGlucoseTargetActivity$$ViewInjector;
        this.target = controlGlucoseTargetActivity;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is passed straight through.
        this.target.onClickSportsTarget(view);
    }
}
