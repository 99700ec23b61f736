/*
 * Debounced click listener for the dialog's forum view. Each accepted click is forwarded, with the
 * clicked view, to onClickForum on the dialog captured at construction.
 */
package me.garsavio.diabetes.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoctorInfoCardDialog$$ViewInjector$1 extends DebouncingOnClickListener {
  final DoctorInfoCardDialog$$ViewInjector injector;
  final DoctorInfoCardDialog dialog;

  DoctorInfoCardDialog$$ViewInjector$1(DoctorInfoCardDialog$$ViewInjector injector, DoctorInfoCardDialog dialog) {
    this.injector = injector;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    this.dialog.onClickForum(view);
  }
}
