/*
 * Binds the login fragment to its layout. inject looks up each view by resource id, stores the two
 * input fields on the fragment, and attaches one of three listener classes to each of the three
 * buttons. reset clears only the two fields; the click listeners stay on their views.
 */
package me.garsavio.diabetes.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.garsavio.diabetes.widget.DeletableEdittext;

public class AccountPwdLoginFragment$$ViewInjector implements Injector {

  @Override
  public void inject(Finder finder, Object target, Object source) {
    // The untyped entry point casts the target and delegates, so a target of any other class fails
    // here with ClassCastException.
    inject(finder, (AccountPwdLoginFragment) target, source);
  }

  public void inject(Finder finder, AccountPwdLoginFragment target, Object source) {
    // findRequiredView fails when the id is absent, and castView fails when the view is not a
    // DeletableEdittext. Each uses the quoted description in its error message.
    target.accountInput = ((DeletableEdittext)finder.castView((View)finder.findRequiredView(source, 2131231085, "field 'mAccount'"), 2131231085, "field 'mAccount'"));
    target.pwdInput = ((DeletableEdittext)finder.castView((View)finder.findRequiredView(source, 2131231086, "field 'mPwd'"), 2131231086, "field 'mPwd'"));
    // One local variable is reused for all three buttons, since only their listeners are kept.
    View view = (View)finder.findRequiredView(source, 2131231087, "method 'onClickLogin'");
    view.setOnClickListener(new AccountPwdLoginFragment$$ViewInjector$1(this, target));
    view = (View)finder.findRequiredView(source, 2131231088, "method 'onClickRegist'");
    view.setOnClickListener(new AccountPwdLoginFragment$$ViewInjector$2(this, target));
    view = (View)finder.findRequiredView(source, 2131231089, "method 'onClickForgetPwd'");
    view.setOnClickListener(new AccountPwdLoginFragment$$ViewInjector$3(this, target));
  }

  public void reset(Object target) {
    reset((AccountPwdLoginFragment) target);
  }

  public void reset(AccountPwdLoginFragment target) {
    target.accountInput = null;
    target.pwdInput = null;
  }
}
