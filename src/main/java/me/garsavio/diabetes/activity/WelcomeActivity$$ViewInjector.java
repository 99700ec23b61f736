/*
 * Binds the welcome screen's views and click handlers onto a WelcomeActivity after the parent
 * injector has bound its own. inject finds each view by id in source, casts it into the matching
 * field, and wires click listeners that forward to onClickEvent and onClickSkip. reset nulls those
 * three fields again.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import me.garsavio.base.g6g7.G7Activity$$ViewInjector;

public class WelcomeActivity$$ViewInjector extends G7Activity$$ViewInjector<WelcomeActivity> {
  @Override
  public void inject(Finder finder, final WelcomeActivity target, Object source) {
    // The parent binds the base activity's views first, so the welcome views are bound on top of
    // them.
    super.inject(finder, target, source);
    View bottomText;
    View eventImageView;
    View welcomeView;
    View view0;
    
    bottomText = finder.findRequiredView(source, 2131230988, "field 'mBottomTextNormal'");
    target.bottomText = (TextView) finder.castView(bottomText, 2131230988, "field 'mBottomTextNormal'");
    eventImageView = finder.findRequiredView(source, 2131230985, "field 'mEvent' and method 'onClickEvent'");
    target.eventImageView = (ImageView) finder.castView(eventImageView, 2131230985, "field 'mEvent'");
    // ButterKnife's debouncing listener drops a tap that follows too closely on the last one, so a
    // double tap does not run the handler twice.
    eventImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    welcomeView = finder.findRequiredView(source, 2131230987, "field 'mWelcomeVg'");
    target.welcomeView = (ViewGroup) finder.castView(welcomeView, 2131230987, "field 'mWelcomeVg'");
    // This view gets only a click handler and no field, which is why reset has nothing to clear
    // for it.
    view0 = finder.findRequiredView(source, 2131230986, "method 'onClickSkip'");
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickSkip(view);
      }
    });
  }

  @Override
  public void reset(WelcomeActivity target) {
    // Only the fields are cleared, and the click listeners stay attached to their views.
    super.reset(target);
    target.bottomText = null;
    target.eventImageView = null;
    target.welcomeView = null;
  }
}
