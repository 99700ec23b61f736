/*
 * Forwards a click on its bound view to the login fragment's onClickRegist, which opens
 * registration. The debouncing base class calls doClick and drops rapid repeated clicks.
 */
package me.garsavio.diabetes.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountPwdLoginFragment$$ViewInjector$2 extends DebouncingOnClickListener {
  final AccountPwdLoginFragment$$ViewInjector injector;
  final AccountPwdLoginFragment target;

  AccountPwdLoginFragment$$ViewInjector$2(AccountPwdLoginFragment$$ViewInjector injector, AccountPwdLoginFragment target) {
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onClickRegist(view);
  }
}
