/*
 * Click listener that hands each click let through by ButterKnife's DebouncingOnClickListener to
 * the HealthPlanActivity it was built with, calling onClickPerfectUserInfo with the clicked view.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HealthPlanActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final HealthPlanActivity$$ViewInjector injector;
  final HealthPlanActivity activity;

  HealthPlanActivity$$ViewInjector$1(final HealthPlanActivity$$ViewInjector paramHealthPlanActivity$$ViewInjector, final HealthPlanActivity paramHealthPlanActivity) {
    injector = paramHealthPlanActivity$$ViewInjector;
    activity = paramHealthPlanActivity;
  }
  
  @Override
  public void doClick(View paramAnonymousView) {
    activity.onClickPerfectUserInfo(paramAnonymousView);
  }
}
