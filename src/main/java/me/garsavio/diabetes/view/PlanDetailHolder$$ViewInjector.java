/*
 * Binds the six view fields of a PlanDetailHolder to views inside an inflated layout, and clears
 * them again. inject looks up each view by its resource id in source through the ButterKnife
 * Finder and casts it to the field's type. reset sets the same six fields back to null, so the
 * holder has no views to draw into until inject runs again.
 */
package me.garsavio.diabetes.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.diabetes.widget.RateImage;

public class PlanDetailHolder$$ViewInjector<T extends PlanDetailHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field name is the description the Finder reports if the view is absent or cannot
    // be cast, so a missing view fails here rather than later in bind.
    target.mRiGlucose = (RateImage)finder.castView((View)finder.findRequiredView(source, 2131231037, "field 'mRiGlucose'"), 2131231037, "field 'mRiGlucose'");
    target.mRiMedicine = (RateImage)finder.castView((View)finder.findRequiredView(source, 2131231038, "field 'mRiMedicine'"), 2131231038, "field 'mRiMedicine'");
    target.mRiPedometer = (RateImage)finder.castView((View)finder.findRequiredView(source, 2131231039, "field 'mRiPedometer'"), 2131231039, "field 'mRiPedometer'");
    target.mTvGlucose = (TextView)finder.castView((View)finder.findRequiredView(source, 2131230961, "field 'mTvGlucose'"), 2131230961, "field 'mTvGlucose'");
    target.mTvMedicine = (TextView)finder.castView((View)finder.findRequiredView(source, 2131230962, "field 'mTvMedicine'"), 2131230962, "field 'mTvMedicine'");
    target.mTvPedometer = (TextView)finder.castView((View)finder.findRequiredView(source, 2131230963, "field 'mTvPedometer'"), 2131230963, "field 'mTvPedometer'");
  }

  @Override
  public void reset(T target) {
    target.mRiGlucose = null;
    target.mRiMedicine = null;
    target.mRiPedometer = null;
    target.mTvGlucose = null;
    target.mTvMedicine = null;
    target.mTvPedometer = null;
  }
}
