/*
 * Click listener that hands each click passed to doClick on the view bound for
 * onClickSettingFragment to MainActivity.onClickSettingFragment. MainActivity$$ViewInjector
 * creates it for the activity it binds.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainActivity$$ViewInjector$4 extends DebouncingOnClickListener {
    final MainActivity$$ViewInjector injector;
    final MainActivity target;

    MainActivity$$ViewInjector$4(MainActivity$$ViewInjector injector, MainActivity target) {
        super();
        this.injector = injector;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onClickSettingFragment(view);
    }
}
