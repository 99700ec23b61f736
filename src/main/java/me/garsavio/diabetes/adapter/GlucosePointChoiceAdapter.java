/*
 * Offers a fixed choice of eight glucose point labels. The position of a label in points serves as
 * its item id, and selectedPosition marks the chosen row, whose holder shows its label disabled.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;

import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.base.g6g7.G7Adapter;

public class GlucosePointChoiceAdapter extends G7Adapter
{
  /**
   * Index order matters: positions, item ids and selectedPosition all refer to this array.
   */
  public static final String[] points = { "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "其他" };
  /**
   * The default is 0, so the first label starts out disabled until setSelectedPosition is called.
   */
  public int selectedPosition;

  @Override
  public G6Holder createViewHolder(ViewGroup parent, int viewType)
  {
    return createPointHolder(parent, viewType);
  }

  @Override
  public void bindViewHolder(G6Holder holder, int position)
  {
    bindPointHolder((GlucosePointChoiceAdapter$PointHolder) holder, position);
  }

  public int getCount()
  {
    return points.length;
  }

  public Object getItem(int position)
  {
    return points[position];
  }

  public long getItemId(int position)
  {
    return position;
  }

  public void setSelectedPosition(int position)
  {
    this.selectedPosition = position;
    // Rebinding every row both disables the new choice and re-enables the old one.
    notifyDataSetChanged();
  }

  public void bindPointHolder(GlucosePointChoiceAdapter$PointHolder holder, int position)
  {
    holder.bind(points[position], position);
  }

  public GlucosePointChoiceAdapter$PointHolder createPointHolder(ViewGroup parent, int viewType)
  {
    return new GlucosePointChoiceAdapter$PointHolder(this, parent);
  }
}
