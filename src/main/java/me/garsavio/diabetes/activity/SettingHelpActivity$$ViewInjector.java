/*
 * Adds one click binding for SettingHelpActivity on top of its base class's bindings. No fields
 * are set, so reset only defers to the base class. The Object and G7Activity overloads cast the
 * target and hand off to the typed overloads.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;

public class SettingHelpActivity$$ViewInjector extends G7Activity$$ViewInjector {
    @Override
    public void inject(ButterKnife.Finder finder, Object target, Object source) {
        inject(finder, (SettingHelpActivity) target, source);
    }

    @Override
    public void inject(ButterKnife.Finder finder, G7Activity g7Activity, Object source) {
        inject(finder, (SettingHelpActivity) g7Activity, source);
    }

    public void inject(ButterKnife.Finder finder, SettingHelpActivity settingHelpActivity, Object source) {
        super.inject(finder, settingHelpActivity, source);
        // The view is required, so inject throws if source has no view with this id.
        View view = (View) finder.findRequiredView(source, 2131230972, "method 'onClickPedometer'");
        view.setOnClickListener(new SettingHelpActivity$$ViewInjector$1(this, settingHelpActivity));
    }

    @Override
    public void reset(Object target) {
        reset((SettingHelpActivity) target);
    }

    @Override
    public void reset(G7Activity g7Activity) {
        reset((SettingHelpActivity) g7Activity);
    }

    public void reset(SettingHelpActivity settingHelpActivity) {
        super.reset(settingHelpActivity);
    }
}
