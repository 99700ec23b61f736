/*
 * Binds the incoming holder's time label, avatar image and content container by looking up each
 * required view by id in the source and casting it to the field's type; reset clears the same
 * three fields.
 */
package me.garsavio.diabetes.chat.holder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class ComeHolder$$ViewInjector implements Injector<ComeHolder> {
  @Override public void inject(Finder finder, ComeHolder target, Object source) {
    View view;
    // A required lookup fails when the id is absent, so every one of these views must exist in the
    // row layout.
    view = finder.findRequiredView(source, 2131231056, "field 'mTvTime'");
    target.timeView = finder.castView(view, 2131231056, "field 'mTvTime'");
    view = finder.findRequiredView(source, 2131231051, "field 'mCiAvatar'");
    target.avatar = finder.castView(view, 2131231051, "field 'mCiAvatar'");
    view = finder.findRequiredView(source, 2131231052, "field 'mFlContainer'");
    target.container = finder.castView(view, 2131231052, "field 'mFlContainer'");
  }

  @Override public void reset(ComeHolder target) {
    target.timeView = null;
    target.avatar = null;
    target.container = null;
  }
}
