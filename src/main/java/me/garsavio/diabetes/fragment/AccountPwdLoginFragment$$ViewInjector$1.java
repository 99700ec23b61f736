/*
 * Forwards a click on its bound view to the login fragment's onClickLogin. The debouncing base
 * class calls doClick and drops repeated clicks that arrive too close together.
 */
package me.garsavio.diabetes.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountPwdLoginFragment$$ViewInjector$1 extends DebouncingOnClickListener {
  final AccountPwdLoginFragment$$ViewInjector injector;
  final AccountPwdLoginFragment target;

  AccountPwdLoginFragment$$ViewInjector$1(AccountPwdLoginFragment$$ViewInjector injector, AccountPwdLoginFragment target) {
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onClickLogin(view);
  }
}
