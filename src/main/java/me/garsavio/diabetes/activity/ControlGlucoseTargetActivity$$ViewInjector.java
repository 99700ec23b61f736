/*
 * Binds ControlGlucoseTargetActivity's three target TextViews and attaches two debounced click
 * handlers, after the base G7Activity binding. The sports target view serves as both a field and a
 * click source from a single lookup. The glucose target view only gets a click listener and is not
 * stored. Reset nulls the three fields and leaves the listeners on the views. The G7Activity and
 * Object overloads cast and forward to the typed methods. A wrong type throws ClassCastException.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.diabetes.R;

public class ControlGlucoseTargetActivity$$ViewInjector extends G7Activity$$ViewInjector {
    public void inject(Finder finder, ControlGlucoseTargetActivity controlGlucoseTargetActivity, Object obj) {
        super.inject(finder, (G7Activity) controlGlucoseTargetActivity, obj);
        controlGlucoseTargetActivity.preMealText = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.target_pre_meal, "field 'mStandardPreMeal'"), R.id.target_pre_meal, "field 'mStandardPreMeal'");
        controlGlucoseTargetActivity.afterMealText = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.target_after_meal, "field 'mStandardAfterMeal'"), R.id.target_after_meal, "field 'mStandardAfterMeal'");
        // One lookup serves both the field and the listener. Its description names both uses, so a
        // missing view reports both.
        View view = (View) finder.findRequiredView(obj, R.id.tv_sports_target, "field 'mTargetSports' and method 'onClickSportsTarget'");
        // castView uses the narrower description, since it only concerns the field's type.
        controlGlucoseTargetActivity.sportsTargetText = (TextView) finder.castView(view, R.id.tv_sports_target, "field 'mTargetSports'");
        view.setOnClickListener(new ControlGlucoseTargetActivity$$ViewInjector$1(this, controlGlucoseTargetActivity));
        ((View) finder.findRequiredView(obj, R.id.target_glucose, "method 'onClickGlucoseTarget'")).setOnClickListener(new ControlGlucoseTargetActivity$$ViewInjector$2(this, controlGlucoseTargetActivity));
    }

    public void reset(ControlGlucoseTargetActivity controlGlucoseTargetActivity) {
        // Base fields are cleared first, matching the order in inject.
        super.reset(controlGlucoseTargetActivity);
        controlGlucoseTargetActivity.preMealText = null;
        controlGlucoseTargetActivity.afterMealText = null;
        controlGlucoseTargetActivity.sportsTargetText = null;
    }

    @Override
    public void reset(G7Activity g7Activity) {
        reset((ControlGlucoseTargetActivity) g7Activity);
    }

    @Override
    public void inject(Finder finder, G7Activity g7Activity, Object obj) {
        inject(finder, (ControlGlucoseTargetActivity) g7Activity, obj);
    }

    @Override
    public void reset(Object obj) {
        reset((ControlGlucoseTargetActivity) obj);
    }

    @Override
    public void inject(Finder finder, Object obj, Object obj2) {
        inject(finder, (ControlGlucoseTargetActivity) obj, obj2);
    }
}
