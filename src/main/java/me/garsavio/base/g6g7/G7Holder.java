/*
 * Tags the given row view with this holder and binds its fields.
 */
package me.garsavio.base.g6g7;

import android.view.View;

import butterknife.ButterKnife;

public abstract class G7Holder {
   public G7Holder(View view) {
      view.setTag(this);
      ButterKnife.inject(this, view);
   }
}
