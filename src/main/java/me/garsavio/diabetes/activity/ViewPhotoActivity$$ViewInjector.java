/*
 * Binds the photo view of a ViewPhotoActivity by id after the base injector's fields, and nulls it
 * again on reset.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.diabetes.R;

public class ViewPhotoActivity$$ViewInjector<T extends ViewPhotoActivity> extends G7Activity$$ViewInjector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.vp_image, "field 'mImageView'");
    target.imageView = finder.castView(view, R.id.vp_image, "field 'mImageView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // The superclass fields are reset first, then this one.
    target.imageView = null;
  }
}
