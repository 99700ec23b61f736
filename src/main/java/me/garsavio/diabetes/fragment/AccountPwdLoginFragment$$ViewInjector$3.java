/*
 * Forwards a click on its bound view to the login fragment's onClickForgetPwd, which opens
 * password recovery. The debouncing base class calls doClick and drops rapid repeated clicks.
 */
package me.garsavio.diabetes.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountPwdLoginFragment$$ViewInjector$3 extends DebouncingOnClickListener {
  final AccountPwdLoginFragment$$ViewInjector injector;
  final AccountPwdLoginFragment target;

  AccountPwdLoginFragment$$ViewInjector$3(AccountPwdLoginFragment$$ViewInjector injector, AccountPwdLoginFragment target) {
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onClickForgetPwd(view);
  }
}
