/*
 * Base adapter whose rows come from holders the subclass creates and binds; a recycled convertView
 * is turned back into its holder through its tag.
 */
package me.garsavio.base.g6g7;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class G7Adapter extends BaseAdapter {
   /**
    * Starts empty, so addItem works without any setup.
    */
   public ArrayList items = new ArrayList();

   public abstract G6Holder createViewHolder(ViewGroup parent, int viewType);

   public abstract void bindViewHolder(G6Holder holder, int position);

   public void addItem(Object item) {
      this.items.add(item);
      this.notifyDataSetChanged();
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      G6Holder holder = null;
      if(convertView == null) {
         // The row's view type is passed so subclasses can build different holders.
         holder = this.createViewHolder(parent, this.getItemViewType(position));
      } else {
         holder = (G6Holder)convertView.getTag();
      }

      this.bindViewHolder(holder, position);
      return holder.getItemView();
   }
}
