/*
 * Binds the step-count editor and the course and calorie views of a SportsTargetActivity to views
 * found by id, after the base injector has bound its own fields, and clears them again on reset.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.diabetes.R;

public class SportsTargetActivity$$ViewInjector<T extends SportsTargetActivity> extends G7Activity$$ViewInjector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws, naming the field in its message, when the layout lacks the id;
    // castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.step_count, "field 'mStepCount'");
    target.stepCountEdit = finder.castView(view, R.id.step_count, "field 'mStepCount'");
    view = finder.findRequiredView(source, R.id.course, "field 'mCourse'");
    target.courseView = finder.castView(view, R.id.course, "field 'mCourse'");
    view = finder.findRequiredView(source, R.id.calorie, "field 'mCalorie'");
    target.calorieView = finder.castView(view, R.id.calorie, "field 'mCalorie'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // The superclass reset runs first, then each view reference here is dropped.
    target.stepCountEdit = null;
    target.courseView = null;
    target.calorieView = null;
  }
}
