/*
 * Binds GlucoseFragment's three tab labels, its indicator and its pager from a source view. It
 * also wires each tab's clicks to the matching fragment method through the three numbered listener
 * classes. inject must run before the fragment touches those fields, and reset nulls them so the
 * fragment keeps no stale views.
 */
package me.garsavio.diabetes.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GlucoseFragment$$ViewInjector
  implements ButterKnife.Injector<GlucoseFragment>
{
  public void inject(ButterKnife.Finder finder, GlucoseFragment fragment, Object source)
  {
    // findRequiredView fails rather than returning null when the view is missing, so each field
    // set here is non-null afterwards. The quoted text only names the target in that failure
    // message.
    View glucoseTab = (View)finder.findRequiredView(source, 2131231099, "field 'mTvGlucose' and method 'onDiabetesClick'");
    fragment.tvGlucose = ((TextView)finder.castView(glucoseTab, 2131231099, "field 'mTvGlucose'"));
    glucoseTab.setOnClickListener(new GlucoseFragment$$ViewInjector$1(this, fragment));
    View medicineTab = (View)finder.findRequiredView(source, 2131231100, "field 'mTvMedicine' and method 'onMedicineClick'");
    fragment.tvMedicine = ((TextView)finder.castView(medicineTab, 2131231100, "field 'mTvMedicine'"));
    medicineTab.setOnClickListener(new GlucoseFragment$$ViewInjector$2(this, fragment));
    View pedometerTab = (View)finder.findRequiredView(source, 2131231101, "field 'mTvPedometer' and method 'onPedometerClick'");
    fragment.tvPedometer = ((TextView)finder.castView(pedometerTab, 2131231101, "field 'mTvPedometer'"));
    pedometerTab.setOnClickListener(new GlucoseFragment$$ViewInjector$3(this, fragment));
    fragment.indicator = ((View)finder.findRequiredView(source, 2131231102, "field 'mVIndicator'"));
    // The pager is looked up and cast in one step, and a view of the wrong type fails in castView.
    fragment.viewPager = ((ViewPager)finder.castView((View)finder.findRequiredView(source, 2131231103, "field 'mVpContainer'"), 2131231103, "field 'mVpContainer'"));
  }

  /**
   * Clears only the bound fields; the click listeners stay attached to the tab views.
   */
  public void reset(GlucoseFragment fragment)
  {
    fragment.tvGlucose = null;
    fragment.tvMedicine = null;
    fragment.tvPedometer = null;
    fragment.indicator = null;
    fragment.viewPager = null;
  }
}
