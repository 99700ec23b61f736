/*
 * Wires a close control for G7Dialog: if the source has a view under a fixed id, clicks on it run
 * dismissIfShowing through ButterKnife's debouncing listener.
 */
package me.garsavio.base.g6g7;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class G7Dialog$$ViewInjector<T extends G7Dialog> implements Injector<T> {

   public void inject(Finder finder, final T target, Object source) {
      View view = (View)finder.findOptionalView(source, 2131230725, null);
      if(view != null) {
         view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
               target.dismissIfShowing(clicked);
            }
         });
      }
   }

   /**
    * No fields are bound, so there is nothing to clear.
    */
   public void reset(T target) {
   }
}
