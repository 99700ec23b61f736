/*
 * Click listener that passes each click the debouncing base class lets through to
 * onClickHemoglobinRecord on the HealthRecordActivity it was built with, along with the clicked
 * view.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HealthRecordActivity$$ViewInjector$2 extends DebouncingOnClickListener {
  final HealthRecordActivity$$ViewInjector injector;
  final HealthRecordActivity activity;

  HealthRecordActivity$$ViewInjector$2(final HealthRecordActivity$$ViewInjector paramHealthRecordActivity$$ViewInjector, final HealthRecordActivity paramHealthRecordActivity) {
    injector = paramHealthRecordActivity$$ViewInjector;
    activity = paramHealthRecordActivity;
  }
  
  @Override
  public void doClick(View paramAnonymousView) {
    activity.onClickHemoglobinRecord(paramAnonymousView);
  }
}
