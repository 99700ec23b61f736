/*
 * Binds the five view fields of a PlanInfoHolder to views found by resource id in source, casting
 * each to a TextView or a RateView through the ButterKnife Finder. reset clears the same fields,
 * so inject and reset must cover the same set of fields in the holder.
 */
package me.garsavio.diabetes.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.diabetes.widget.RateView;

public class PlanInfoHolder$$ViewInjector<T extends PlanInfoHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.mTvTime = (TextView)finder.castView((View)finder.findRequiredView(source, 2131231040, "field 'mTvTime'"), 2131231040, "field 'mTvTime'");
    target.mRvRate = (RateView)finder.castView((View)finder.findRequiredView(source, 2131231041, "field 'mRvRate'"), 2131231041, "field 'mRvRate'");
    target.mTvGlucose = (TextView)finder.castView((View)finder.findRequiredView(source, 2131231042, "field 'mTvGlucose'"), 2131231042, "field 'mTvGlucose'");
    target.mTvMedicine = (TextView)finder.castView((View)finder.findRequiredView(source, 2131231043, "field 'mTvMedicine'"), 2131231043, "field 'mTvMedicine'");
    target.mTvPedometer = (TextView)finder.castView((View)finder.findRequiredView(source, 2131231044, "field 'mTvPedometer'"), 2131231044, "field 'mTvPedometer'");
  }

  @Override
  public void reset(T target) {
    // After reset the holder's fields are null, and bind would fail until inject is called again.
    target.mTvTime = null;
    target.mRvRate = null;
    target.mTvGlucose = null;
    target.mTvMedicine = null;
    target.mTvPedometer = null;
  }
}
