/*
 * Fills the seven view fields of a forum list holder. inject looks up each required view in
 * source, casts it to the field's type and stores it; reset sets every field back to null. The
 * Object overloads cast target and delegate to the typed overloads, so a target of any other class
 * throws ClassCastException.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.garsavio.base.widget.NetImage;

public class ForumAdapter$ViewHolder$$ViewInjector
  implements Injector
{
  @Override
  public void inject(Finder finder, Object target, Object source)
  {
    inject(finder, (ForumAdapter$ViewHolder) target, source);
  }

  /**
   * If a view is absent, findRequiredView throws an exception whose message includes the given
   * field description, so the layout must contain all seven views.
   */
  public void inject(Finder finder, ForumAdapter$ViewHolder holder, Object source)
  {
    holder.favorNumView = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131231004, "field 'mFavorNum'"), 2131231004, "field 'mFavorNum'"));
    holder.seeNumView = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131231003, "field 'mSeeNum'"), 2131231003, "field 'mSeeNum'"));
    holder.timeView = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131231002, "field 'mTime'"), 2131231002, "field 'mTime'"));
    holder.titleView = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131231000, "field 'mTitle'"), 2131231000, "field 'mTitle'"));
    holder.digestView = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131231001, "field 'mDigest'"), 2131231001, "field 'mDigest'"));
    holder.audioView = ((ImageView)finder.castView((View)finder.findRequiredView(source, 2131230999, "field 'mAudio'"), 2131230999, "field 'mAudio'"));
    holder.imageView = ((NetImage)finder.castView((View)finder.findRequiredView(source, 2131230998, "field 'mImage'"), 2131230998, "field 'mImage'"));
  }

  public void reset(Object target)
  {
    reset((ForumAdapter$ViewHolder) target);
  }

  /**
   * After reset, bind on this holder would hit null fields until inject runs again.
   */
  public void reset(ForumAdapter$ViewHolder holder)
  {
    holder.favorNumView = null;
    holder.seeNumView = null;
    holder.timeView = null;
    holder.titleView = null;
    holder.digestView = null;
    holder.audioView = null;
    holder.imageView = null;
  }
}
