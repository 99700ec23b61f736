package me.garsavio.base.g6g7;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Wires an optional close view to dismiss the dialog. The DebouncingOnClickListener ignores rapid
 * repeat clicks.
 */
public class G7Dialog$$ViewInjector implements Injector {

   public void inject(Finder finder, final G7Dialog target, Object source) {
      View view = (View)finder.b(source, 2131230725, null);
      // Layouts without the close view are skipped.
      if(view != null) {
         view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
               target.dismissIfShowing(clicked);
            }
         });
      }
   }

   public void inject(Finder finder, Object target, Object source) {
      this.inject(finder, (G7Dialog)target, source);
   }

   /**
    * No fields are injected, so there is nothing to clear.
    */
   public void reset(G7Dialog target) {
   }

   public void reset(Object target) {
      this.reset((G7Dialog)target);
   }
}
