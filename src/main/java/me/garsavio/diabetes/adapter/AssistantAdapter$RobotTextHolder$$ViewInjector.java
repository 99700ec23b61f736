/*
 * Injects the single text view of a robot message row into its content field, failing with the
 * quoted description when the view is absent or of another type; reset sets it to null.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AssistantAdapter$RobotTextHolder$$ViewInjector implements ButterKnife.Injector<AssistantAdapter$RobotTextHolder> {
  @Override public void inject(ButterKnife.Finder finder, AssistantAdapter$RobotTextHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231302, "field 'mContent'");
    target.content = (TextView) finder.castView(view, 2131231302, "field 'mContent'");
  }

  @Override public void reset(AssistantAdapter$RobotTextHolder target) {
    target.content = null;
  }
}
