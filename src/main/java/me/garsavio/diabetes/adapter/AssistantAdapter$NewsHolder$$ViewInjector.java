/*
 * Binds the title, image and digest views of a news row onto the holder. Each view must exist in
 * the source under its id and have the field's type, or injection fails with the quoted
 * description. reset nulls the three fields.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.widget.NetImage;

public class AssistantAdapter$NewsHolder$$ViewInjector implements ButterKnife.Injector<AssistantAdapter$NewsHolder> {
  @Override public void inject(ButterKnife.Finder finder, AssistantAdapter$NewsHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231304, "field 'newsTitle'");
    target.title = (TextView) finder.castView(view, 2131231304, "field 'newsTitle'");
    view = finder.findRequiredView(source, 2131231303, "field 'newsImage'");
    target.image = (NetImage) finder.castView(view, 2131231303, "field 'newsImage'");
    view = finder.findRequiredView(source, 2131231305, "field 'newsDigest'");
    target.digest = (TextView) finder.castView(view, 2131231305, "field 'newsDigest'");
  }

  @Override public void reset(AssistantAdapter$NewsHolder target) {
    target.title = null;
    target.image = null;
    target.digest = null;
  }
}
