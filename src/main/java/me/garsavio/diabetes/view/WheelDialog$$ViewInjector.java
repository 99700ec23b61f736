/*
 * Extends the G7Dialog injection for WheelDialog: after the parent fields are bound, it finds the
 * wheel and title views by resource id, then attaches a click handler on a third view that calls
 * onClickConfirm. reset clears only the fields it set, after the parent clears its own.
 */
package me.garsavio.diabetes.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import me.garsavio.base.g6g7.G7Dialog$$ViewInjector;
import me.garsavio.base.widget.wheel.WheelView;

public class WheelDialog$$ViewInjector<T extends WheelDialog> extends G7Dialog$$ViewInjector<T> {

  @Override
  public void inject(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The parent injection runs first so the base dialog's views are bound before this subclass's
    // views.
    super.inject(finder, target, source);
    target.mWheelView = (WheelView)finder.castView((View)finder.findRequiredView(source, 2131231084, "field 'mWheelView'"), 2131231084, "field 'mWheelView'");
    target.mTitle = (TextView)finder.castView((View)finder.findRequiredView(source, 2131231082, "field 'mTitle'"), 2131231082, "field 'mTitle'");
    ((View)finder.findRequiredView(source, 2131231083, "method 'onClickConfirm'"))
        .setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(
                  android.view.View view
              ) {
                // DebouncingOnClickListener drops further clicks that follow too soon after one it
                // handled, which keeps a double tap from starting two confirm requests.
                target.onClickConfirm(view);
              }
            });
  }

  @Override
  public void reset(T target) {
    super.reset(target);
    target.mWheelView = null;
    target.mTitle = null;
  }
}
