/*
 * Callback for a tap on a picture slot, given its position and name.
 */
package me.garsavio.diabetes.adapter;

public interface HemoglobinPicAdapter$OnPicClickListener
{
  public abstract void onPicClick(boolean hasPic, int position, String picName);
}
