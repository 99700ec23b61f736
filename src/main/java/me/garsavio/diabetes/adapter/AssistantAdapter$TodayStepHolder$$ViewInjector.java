/*
 * Binds five views of today's step row onto the holder's fields: three text values, the target
 * label and the progress circle. Each view must be present in the source under its id and have the
 * field's type, or injection fails with the quoted description. reset nulls all five so the holder
 * no longer refers to them.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.diabetes.view.TodayStepCircle;

public class AssistantAdapter$TodayStepHolder$$ViewInjector implements ButterKnife.Injector<AssistantAdapter$TodayStepHolder> {
  @Override public void inject(ButterKnife.Finder finder, AssistantAdapter$TodayStepHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231307, "field 'todaySteps'");
    target.steps = (TextView) finder.castView(view, 2131231307, "field 'todaySteps'");
    view = finder.findRequiredView(source, 2131231308, "field 'todayDistance'");
    target.distance = (TextView) finder.castView(view, 2131231308, "field 'todayDistance'");
    view = finder.findRequiredView(source, 2131231309, "field 'todayCalories'");
    target.calories = (TextView) finder.castView(view, 2131231309, "field 'todayCalories'");
    view = finder.findRequiredView(source, 2131231310, "field 'mStepTarget'");
    target.stepTarget = (TextView) finder.castView(view, 2131231310, "field 'mStepTarget'");
    view = finder.findRequiredView(source, 2131231311, "field 'mStepCircle'");
    target.stepCircle = (TodayStepCircle) finder.castView(view, 2131231311, "field 'mStepCircle'");
  }

  @Override public void reset(AssistantAdapter$TodayStepHolder target) {
    target.steps = null;
    target.distance = null;
    target.calories = null;
    target.stepTarget = null;
    target.stepCircle = null;
  }
}
