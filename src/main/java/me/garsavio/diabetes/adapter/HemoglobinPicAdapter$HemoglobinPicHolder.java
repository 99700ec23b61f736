/*
 * Holds one picture slot, whose item view is itself a NetImage. bind shows a thumbnail for a
 * stored picture, an add icon for the first empty slot, and a blank image for any slot after that.
 */
package me.garsavio.diabetes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

class HemoglobinPicAdapter$HemoglobinPicHolder extends RecyclerView.ViewHolder
{
  int position;
  final HemoglobinPicAdapter adapter;
  NetImage image;
  Context context;
  View.OnClickListener clickListener;

  public HemoglobinPicAdapter$HemoglobinPicHolder(HemoglobinPicAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
    // The inflated item view must be a NetImage; any other view type throws ClassCastException
    // here.
    this.image = ((NetImage)view);
    this.context = view.getContext();

    // One listener is built per holder and receives both this holder and the adapter; bind keeps
    // the holder's position field up to date.
    clickListener = new HemoglobinPicAdapter$HemoglobinPicHolder$ImageClickListener(this, adapter);

    this.image.setOnClickListener(clickListener);
  }

  /**
   * For example, with two pictures, positions 0 and 1 show thumbnails and position 2 shows the add
   * icon. With one picture, position 1 shows the add icon and position 2 is cleared with resource
   * 0.
   */
  public void bind(int position)
  {
      this.position = position;
      if (position < this.adapter.pics.size()) {
          this.image.loadImage(Utils.buildQiniuThumbnailUrl(this.context,
                                                   (String)this.adapter.pics.get(position),
                                                   70, 70),
                      (int)Utils.dipToPx(this.context, 70.0F),
                      (int)Utils.dipToPx(this.context, 70.0F),
                      true);
      } else if (position == this.adapter.pics.size()) {
          this.image.setImageResource(R.drawable.ic_add_pic);
      } else {
          this.image.setImageResource(0);
      }
  }
}
