/*
 * Base dialog fragment with no title bar and a centered, animated window. Its size comes from the
 * int arguments "width" and "height", or from the dialog dimens when either one is missing.
 * Subclasses use the helpers to find views and launch activities.
 */
package me.garsavio.base.g6g7;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

public class G7Dialog extends DialogFragment {
   /**
    * Returns null after a ClassCastException instead of throwing.
    */
   public final View findChildView(View parent, int id) {
      View child = null;

      try {
         child = parent.findViewById(id);
         return child;
      } catch (ClassCastException e) {
         return child;
      }
   }

   /**
    * The view argument is unused; it lets this method serve as a click handler.
    */
   public void dismissIfShowing(View ignored) {
      if(this.getDialog().isShowing()) {
         this.dismiss();
      }

   }

   protected void launchActivity(Class cls, Object... params) {
      this.startActivity(Utils.createIntentWithExtras(this.getActivity(), cls, params));
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.G7Dialog);
   }

   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // Arguments must be set, since getArguments() is read without a null check. Example: passing
      // only width 600 leaves height at -1, so both sides fall back to the dimens.
      int width = this.getArguments().containsKey("width")?this.getArguments().getInt("width"):-1;
      int height = this.getArguments().containsKey("height")?this.getArguments().getInt("height"):-1;
      this.setWindowSize(width, height);
      return super.onCreateView(inflater, container, savedInstanceState);
   }

   public void setWindowSize(int width, int height) {
      Window window = this.getDialog().getWindow();
      window.setGravity(Gravity.CENTER);
      window.setWindowAnimations(R.style.DialogAnimation);
      // Both sizes must be given; -1 for either one selects the dimens.
      if(width != -1 && height != -1) {
         window.setLayout(width, height);
      } else {
         window.setLayout(this.getResources().getDimensionPixelSize(R.dimen.dialog_width), this.getResources().getDimensionPixelSize(R.dimen.dialog_height));
      }

   }
}
