/*
 * Binds the four views of a step-comparison row onto the holder's fields, and reset sets the same
 * four fields back to null.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.diabetes.view.AssistantCompareStepChart;

public class AssistantAdapter$CompareStepHolder$$ViewInjector implements ButterKnife.Injector<AssistantAdapter$CompareStepHolder> {
  @Override public void inject(ButterKnife.Finder finder, AssistantAdapter$CompareStepHolder target, Object source) {
    View view;
    // Each view is looked up by its id in the source and must be present. castView then checks it
    // against the field's type. Either step fails with the quoted description, which names an
    // m-prefixed field that the holder stores without the prefix.
    view = finder.findRequiredView(source, 2131231298, "field 'mTodayStep'");
    target.todayStep = (TextView) finder.castView(view, 2131231298, "field 'mTodayStep'");
    view = finder.findRequiredView(source, 2131231299, "field 'mAverageStep'");
    target.averageStep = (TextView) finder.castView(view, 2131231299, "field 'mAverageStep'");
    view = finder.findRequiredView(source, 2131231300, "field 'mHintTime'");
    target.hintTime = (TextView) finder.castView(view, 2131231300, "field 'mHintTime'");
    view = finder.findRequiredView(source, 2131231301, "field 'lineChartView'");
    target.lineChartView = (AssistantCompareStepChart) finder.castView(view, 2131231301, "field 'lineChartView'");
  }

  @Override public void reset(AssistantAdapter$CompareStepHolder target) {
    target.todayStep = null;
    target.averageStep = null;
    target.hintTime = null;
    target.lineChartView = null;
  }
}
