/*
 * Turns a click on the bound view into a LoginActivity call, after the ButterKnife base class
 * filters out rapid repeat clicks.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the quick login tab to {@link LoginActivity#onClickQuickLogin(View)}.
 */
class LoginActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final LoginActivity$$ViewInjector injector;

    final LoginActivity activity;

    LoginActivity$$ViewInjector$1(LoginActivity$$ViewInjector injector, LoginActivity activity) {
        super();
        this.injector = injector;

        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The handler disables the clicked tab, re-enables the other tab and shows the captcha
        // fragment.
        activity.onClickQuickLogin(view);


    }
}
