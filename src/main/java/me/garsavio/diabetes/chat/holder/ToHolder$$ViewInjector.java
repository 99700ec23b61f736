/*
 * Binds the outgoing holder's views, each looked up by id as a required view. The sending and
 * failed indicators are stored as plain views, while the time label, avatar and container are cast
 * to their field types. reset nulls all five.
 */
package me.garsavio.diabetes.chat.holder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class ToHolder$$ViewInjector implements Injector<ToHolder> {
  @Override public void inject(Finder finder, ToHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231054, "field 'mVSendStart'");
    // The two status indicators skip castView because their fields are declared as View.
    target.sendingView = view;
    view = finder.findRequiredView(source, 2131231055, "field 'mVSendFailed'");
    target.failedView = view;
    view = finder.findRequiredView(source, 2131231056, "field 'mTvTime'");
    target.timeView = finder.castView(view, 2131231056, "field 'mTvTime'");
    view = finder.findRequiredView(source, 2131231051, "field 'mCiAvatar'");
    target.avatar = finder.castView(view, 2131231051, "field 'mCiAvatar'");
    view = finder.findRequiredView(source, 2131231052, "field 'mFlContainer'");
    target.container = finder.castView(view, 2131231052, "field 'mFlContainer'");
  }

  @Override public void reset(ToHolder target) {
    target.sendingView = null;
    target.failedView = null;
    target.timeView = null;
    target.avatar = null;
    target.container = null;
  }
}
