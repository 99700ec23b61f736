/*
 * Extends the base dialog's view binding with the doctor card's own views. All three inject
 * overloads end in the DoctorInfoCardDialog version. That version first lets the parent injector
 * bind the base dialog's views, then binds six typed views by id and attaches the forum click
 * handler; reset follows the same order. Lookups go through findRequiredView, so a layout lacking
 * any of these ids fails at injection instead of leaving a null field.
 */
package me.garsavio.diabetes.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import me.garsavio.base.g6g7.G7Dialog;
import me.garsavio.base.g6g7.G7Dialog$$ViewInjector;
import me.garsavio.base.widget.NetImage;

public class DoctorInfoCardDialog$$ViewInjector extends G7Dialog$$ViewInjector {
  @Override
  public void inject(Finder finder, Object target, Object source) {
    inject(finder, (DoctorInfoCardDialog) target, source);
  }

  @Override
  public void inject(Finder finder, G7Dialog target, Object source) {
    // Reached when the parent injector is called with a base dialog. Because of the cast, only
    // DoctorInfoCardDialog instances are accepted.
    inject(finder, (DoctorInfoCardDialog) target, source);
  }

  public void inject(Finder finder, DoctorInfoCardDialog dialog, Object source) {
    super.inject(finder, dialog, source);
    dialog.goodAt = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131231069, "field 'mGoodAt'"), 2131231069, "field 'mGoodAt'"));
    dialog.goodAtNullImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, 2131231081, "field 'mGoodAtNullImage'"), 2131231081, "field 'mGoodAtNullImage'"));
    dialog.head = ((NetImage)finder.castView((View)finder.findRequiredView(source, 2131231065, "field 'mHead'"), 2131231065, "field 'mHead'"));
    dialog.hospital = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131231068, "field 'mHospital'"), 2131231068, "field 'mHospital'"));
    dialog.name = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131231066, "field 'mName'"), 2131231066, "field 'mName'"));
    dialog.title = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131231067, "field 'mTitle'"), 2131231067, "field 'mTitle'"));
    // The forum view stays an untyped View because only its visibility and clicks are used. The
    // description names both the field and the click method for error messages.
    View forumView = (View)finder.findRequiredView(source, 2131231080, "field 'mForum' and method 'onClickForum'");
    dialog.forum = forumView;
    forumView.setOnClickListener(new DoctorInfoCardDialog$$ViewInjector$1(this, dialog));
  }

  @Override
  public void reset(Object target) {
    reset((DoctorInfoCardDialog) target);
  }

  @Override
  public void reset(G7Dialog target) {
    reset((DoctorInfoCardDialog) target);
  }

  public void reset(DoctorInfoCardDialog dialog) {
    super.reset(dialog);
    dialog.goodAt = null;
    dialog.goodAtNullImage = null;
    dialog.head = null;
    dialog.hospital = null;
    dialog.name = null;
    dialog.title = null;
    dialog.forum = null;
  }
}
