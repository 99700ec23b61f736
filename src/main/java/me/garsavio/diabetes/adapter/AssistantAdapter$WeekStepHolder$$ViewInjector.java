/*
 * Binds the max-step label, the target label and the weekly histogram of a week step row onto the
 * holder. Each view must exist in the source under its id and have the field's type, or injection
 * fails with the quoted description; reset nulls the three fields.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.diabetes.view.WeeklyStepHistogram;

public class AssistantAdapter$WeekStepHolder$$ViewInjector implements ButterKnife.Injector<AssistantAdapter$WeekStepHolder> {
  @Override public void inject(ButterKnife.Finder finder, AssistantAdapter$WeekStepHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231312, "field 'mMaxStep'");
    target.maxStep = (TextView) finder.castView(view, 2131231312, "field 'mMaxStep'");
    view = finder.findRequiredView(source, 2131231313, "field 'mStepTarget'");
    target.stepTarget = (TextView) finder.castView(view, 2131231313, "field 'mStepTarget'");
    view = finder.findRequiredView(source, 2131231314, "field 'mWeekHistogram'");
    target.histogram = (WeeklyStepHistogram) finder.castView(view, 2131231314, "field 'mWeekHistogram'");
  }

  @Override public void reset(AssistantAdapter$WeekStepHolder target) {
    target.maxStep = null;
    target.stepTarget = null;
    target.histogram = null;
  }
}
