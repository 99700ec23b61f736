/*
 * List adapter that mixes section headings with item rows. G6Title entries in items render as
 * plain gray TextViews built here, and every other entry renders through a G6Holder that the
 * subclass creates and binds. Two view types keep recycled views matched, so a title row only gets
 * a TextView back and an item row only gets a view tagged with its holder. Title rows are disabled
 * for clicks.
 */
package me.garsavio.base.g6g7;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.diabetes.R;

public abstract class G6Adapter extends BaseAdapter {
   /**
    * May be null until setItems runs; getCount and getItem treat null as an empty list.
    */
   public ArrayList items;
   /**
    * -1 leaves the TextView's default gravity.
    */
   private int titleGravity = -1;

   protected TextView createTitleView(ViewGroup parent) {
      Context context = parent.getContext();
      TextView tv = new TextView(context);
      tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
      if(this.titleGravity != -1) {
         tv.setGravity(this.titleGravity);
      }

      // Example at density 2.0: padding is 30 px on the left, top and right, and 20 px at the
      // bottom.
      float density = context.getResources().getDisplayMetrics().density;
      int margin = (int)(15.0F * density);
      tv.setPadding(margin, margin, margin, (int)(10.0F * density));
      tv.setTextColor(context.getResources().getColor(R.color.gray_text));
      tv.setTextSize(12.0F);
      return tv;
   }

   public abstract void bindViewHolder(G6Holder holder, int position);

   public abstract G6Holder createViewHolder(ViewGroup parent, int viewType);

   public boolean areAllItemsEnabled() {
      return false;
   }

   public void setTitleGravity(int titleGravity) {
      this.titleGravity = titleGravity;
   }

   /**
    * Keeps a shallow copy, so later changes to the caller's list don't show until it is set again.
    */
   public void setItems(ArrayList items) {
      this.items = (ArrayList)items.clone();
      this.notifyDataSetChanged();
   }

   /**
    * Appends only items not already present, compared with equals; items must already be set.
    */
   public void addItems(ArrayList items) {
      for(int i = 0; i < items.size(); ++i) {
         if(!this.items.contains(items.get(i))) {
            this.items.add(items.get(i));
         }
      }

      this.notifyDataSetChanged();
   }

   public int getCount() {
      return this.items == null?0:this.items.size();
   }

   public Object getItem(int i) {
      return this.items == null?null:this.items.get(i);
   }

   public long getItemId(int i) {
      return 0L;
   }

   /**
    * Returns 0 for titles and 1 for items, which must stay within the 2 types from
    * getViewTypeCount.
    */
   public int getItemViewType(int position) {
      return this.getItem(position) instanceof G6Title?0:1;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      Object data = this.getItem(position);
      View v;
      if(data instanceof G6Title) {
         TextView titleView = null;
         if(convertView == null) {
            titleView = this.createTitleView(parent);
            v = titleView;
         } else {
            // By view type, a recycled view here came from a title row, so it is a TextView.
            titleView = (TextView)convertView;
            v = convertView;
         }

         titleView.setText(((G6Title)data).title);
      } else {
         G6Holder itemHolder = null;
         if(convertView == null) {
            // Item holders are always created with view type 1.
            itemHolder = this.createViewHolder(parent, 1);
         } else {
            // The tag was set to the holder when G6Holder inflated the view.
            itemHolder = (G6Holder)convertView.getTag();
         }

         this.bindViewHolder(itemHolder, position);
         v = itemHolder.getItemView();
      }

      return v;
   }

   public int getViewTypeCount() {
      return 2;
   }

   public boolean isEnabled(int position) {
      return !(this.getItem(position) instanceof G6Title);
   }
}
