/*
 * Binds MainActivity's views after the base G7Activity bindings run. It looks up each required
 * view by id, stores the doctor badge and glucose tab title in the activity's fields, and attaches
 * one listener per tab that calls the matching tab method. The MainActivity-typed inject and reset
 * do the work, and the other overloads cast and delegate to them.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.diabetes.widget.TabTitleBadgeImage;

public class MainActivity$$ViewInjector extends G7Activity$$ViewInjector {
    public MainActivity$$ViewInjector() {
        super();
    }

    @Override
    public void inject(Finder finder, Object source, Object target) {
        this.inject(finder, ((MainActivity)source), target);
    }

    @Override
    public void inject(Finder finder, G7Activity target, Object source) {
        this.inject(finder, ((MainActivity)target), source);
    }

    /**
     * Calling super first binds the G7Activity views before the tab views. findRequiredView fails
     * when an id is absent from source, so the layout must contain all five ids looked up here.
     */
    public void inject(Finder finder, MainActivity target, Object source) {
        super.inject(finder, target, source);
        target.doctorBadge = (TabTitleBadgeImage) finder.castView((View) finder.findRequiredView(source, 2131230942, "field \'mDoctorBadge\'"), 2131230942, "field \'mDoctorBadge\'");
        // One lookup serves both the field and the listener, so the stored glucoseTabTitle is the
        // same view that triggers onClickGlucoseFragment.
        View view = (View) finder.findRequiredView(source, 2131230940, "field \'mGlucoseTabTitle\' and method \'onClickGlucoseFragment\'");
        target.glucoseTabTitle = (TextView) finder.castView(view, 2131230940, "field \'mGlucoseTabTitle\'");
        view.setOnClickListener(new MainActivity$$ViewInjector$1(this, target));
        ((View) finder.findRequiredView(source, 2131230939, "method \'onClickAssistant\'")).setOnClickListener(new MainActivity$$ViewInjector$2(this, target));
        ((View) finder.findRequiredView(source, 2131230941, "method \'onMyDoctorClick\'")).setOnClickListener(new MainActivity$$ViewInjector$3(this, target));
        ((View) finder.findRequiredView(source, 2131230943, "method \'onClickSettingFragment\'")).setOnClickListener(new MainActivity$$ViewInjector$4(this, target));
    }

    @Override
    public void reset(G7Activity target) {
        this.reset(((MainActivity)target));
    }

    @Override
    public void reset(Object target) {
        this.reset(((MainActivity)target));
    }

    /**
     * Only the two fields set in inject are nulled here; the click listeners stay attached to
     * their views.
     */
    public void reset(MainActivity target) {
        super.reset(target);
        target.doctorBadge = null;
        target.glucoseTabTitle = null;
    }
}
