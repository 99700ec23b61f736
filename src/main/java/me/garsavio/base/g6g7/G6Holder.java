/*
 * Inflates the layout from getLayoutId, tags the view with this holder so adapters can reuse it,
 * and binds fields. getLayoutId runs inside this constructor, before subclass fields are set.
 */
package me.garsavio.base.g6g7;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class G6Holder {
   private View itemView;

   public G6Holder(ViewGroup parent) {
      this.itemView = View.inflate(parent.getContext(), this.getLayoutId(), null);
      this.itemView.setTag(this);
      ButterKnife.inject(this, this.itemView);
   }

   protected abstract int getLayoutId();

   public View getItemView() {
      return this.itemView;
   }
}
