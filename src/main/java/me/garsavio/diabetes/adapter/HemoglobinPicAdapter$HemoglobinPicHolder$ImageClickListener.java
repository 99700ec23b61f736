/*
 * Click handler for one picture slot of a HemoglobinPicAdapter holder. It forwards the slot index
 * to the adapter's listener, plus the stored picture string when the slot is filled.
 */
package me.garsavio.diabetes.adapter;

import android.text.TextUtils;
import android.view.View;

/**
 * Reads holder.position at click time, so it follows the latest bind. A slot holding a non-empty
 * entry reports true with that entry; any other slot reports false with null.
 */
class HemoglobinPicAdapter$HemoglobinPicHolder$ImageClickListener
  implements View.OnClickListener
{
  final HemoglobinPicAdapter$HemoglobinPicHolder holder;
  final HemoglobinPicAdapter adapter;

  HemoglobinPicAdapter$HemoglobinPicHolder$ImageClickListener(HemoglobinPicAdapter$HemoglobinPicHolder holder, HemoglobinPicAdapter adapter)
  {
    this.holder = holder;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view)
  {
    // With no listener set, a click does nothing.
    if (this.holder.adapter.listener != null)
    {
      // The size check comes first, so a position past the end never calls get: position 3 with
      // three pictures reports false without touching the list.
      if ((this.holder.position < this.holder.adapter.pics.size()) && (!TextUtils.isEmpty((CharSequence)this.holder.adapter.pics.get(this.holder.position))))
        this.holder.adapter.listener.onPicClick(true, this.holder.position, (String)this.holder.adapter.pics.get(this.holder.position));
      else
        this.holder.adapter.listener.onPicClick(false, this.holder.position, null);
    }
  }
}
