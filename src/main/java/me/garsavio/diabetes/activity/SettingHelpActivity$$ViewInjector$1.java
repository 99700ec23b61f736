/*
 * Click listener for the single view bound by SettingHelpActivity$$ViewInjector; each click that
 * the debouncing base lets through calls the activity's onClickPedometer with the clicked view.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingHelpActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final SettingHelpActivity$$ViewInjector injector;
    final SettingHelpActivity activity;

    SettingHelpActivity$$ViewInjector$1(SettingHelpActivity$$ViewInjector settingHelpActivity$$ViewInjector, SettingHelpActivity settingHelpActivity) {
        this.injector = settingHelpActivity$$ViewInjector;
        this.activity = settingHelpActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClickPedometer(view);
    }
}
