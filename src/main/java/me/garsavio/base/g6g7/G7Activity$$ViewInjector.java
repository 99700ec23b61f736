/*
 * Binds G7Activity's toolbar field from the view under a fixed id. The lookup is optional, so the
 * field stays null when the layout has no such view.
 */
package me.garsavio.base.g6g7;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class G7Activity$$ViewInjector<T extends G7Activity> implements Injector<T> {

   public void inject(Finder finder, T target, Object source) {
      View view = (View)finder.findOptionalView(source, 2131230743, null);
      target.toolbar = (Toolbar)finder.castView(view, 2131230743, "field \'mToolbar\'");
   }

   public void reset(T target) {
      target.toolbar = null;
   }
}
