/*
 * Injects the single text view of a patient message row into the holder's content field, failing
 * with the quoted description if it is absent or not a TextView; reset clears it.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AssistantAdapter$PatientTextHolder$$ViewInjector implements ButterKnife.Injector<AssistantAdapter$PatientTextHolder> {
  @Override public void inject(ButterKnife.Finder finder, AssistantAdapter$PatientTextHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231306, "field 'mContent'");
    target.content = (TextView) finder.castView(view, 2131231306, "field 'mContent'");
  }

  @Override public void reset(AssistantAdapter$PatientTextHolder target) {
    target.content = null;
  }
}
