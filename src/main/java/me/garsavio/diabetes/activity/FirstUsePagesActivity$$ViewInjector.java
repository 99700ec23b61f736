/*
 * Binds the view pager of the first-use activity after the parent binder has bound its own views,
 * and clears it again on reset. The Object and G7Activity overloads only cast and forward to the
 * FirstUsePagesActivity versions, so every entry point reaches the same binding and a wrong target
 * type fails with ClassCastException.
 */
package me.garsavio.diabetes.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;

public class FirstUsePagesActivity$$ViewInjector extends G7Activity$$ViewInjector {
  public void inject(Finder finder, Object target, Object source) {
    inject(finder, (FirstUsePagesActivity)target, source);
  }

  public void inject(Finder finder, G7Activity target, Object source) {
    inject(finder, (FirstUsePagesActivity)target, source);
  }
  
  public void inject(Finder finder, FirstUsePagesActivity target, Object source) {
    super.inject(finder, target, source);
    // findRequiredView fails when the id is missing from the layout, and puts the field
    // description in its error message.
    target.viewPager = ((ViewPager)finder.castView((View)finder.findRequiredView(source, 2131230847, "field 'mViewPager'"), 2131230847, "field 'mViewPager'"));
  }
  
  public void reset(Object target) {
    reset((FirstUsePagesActivity)target);
  }

  public void reset(G7Activity target) {
    reset((FirstUsePagesActivity)target);
  }
  
  public void reset(FirstUsePagesActivity target) {
    super.reset(target);
    target.viewPager = null;
  }
}
