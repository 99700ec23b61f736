/*
 * Binds the button's two text views, looked up by resource id in a source view, and clears them
 * again. inject must run before the button reads tipView or secondView, and reset drops both
 * references.
 */
package me.garsavio.diabetes.chat.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class RecordButton$$ViewInjector implements Injector<RecordButton> {

  @Override
  public void inject(Finder finder, final RecordButton target, Object source) {

    View view;
    view = (View) finder.findRequiredView(source, 0x7f08010e, "field 'mTipView'");
    target.tipView = (TextView) finder.castView(view, 0x7f08010e, "field 'mTipView'");

    view = (View) finder.findRequiredView(source, 0x7f08010f, "field 'mSecondView'");
    target.secondView = (TextView) finder.castView(view, 0x7f08010f, "field 'mSecondView'");

  }

  @Override
  public void reset(RecordButton target) {

    target.tipView = null;
    target.secondView = null;

  }
}
