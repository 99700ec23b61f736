package me.garsavio.base.g6g7;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Fills G7Activity's toolbar field from the inflated layout.
 */
public class G7Activity$$ViewInjector implements Injector {

   public void inject(Finder finder, G7Activity target, Object source) {
      View view = (View)finder.b(source, 2131230743, null);
      target.toolbar = (Toolbar)finder.a(view, 2131230743, "field \'mToolbar\'");
   }

   /**
    * Passing a target that is not a G7Activity throws ClassCastException.
    */
   public void inject(Finder finder, Object target, Object source) {
      this.inject(finder, (G7Activity)target, source);
   }

   /**
    * Drops the toolbar reference.
    */
   public void reset(G7Activity target) {
      target.toolbar = null;
   }

   public void reset(Object target) {
      this.reset((G7Activity)target);
   }
}
