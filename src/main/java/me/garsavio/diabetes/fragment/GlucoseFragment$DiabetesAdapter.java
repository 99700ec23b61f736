/*
 * Supplies the three pages of GlucoseFragment's pager. It inflates each page layout with the
 * fragment's stored inflater and writes the result back into the fragment's page fields, so the
 * fragment can trigger loads on them. Each page is keyed by its own view object, which
 * isViewFromObject compares by identity.
 */
package me.garsavio.diabetes.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.view.GlucoseRecordView;
import me.garsavio.diabetes.view.MedicineRecordView;
import me.garsavio.diabetes.view.PedometerRecordView;
import me.garsavio.diabetes.widget.SwipeRefresh;

class GlucoseFragment$DiabetesAdapter extends PagerAdapter
{
  final GlucoseFragment fragment;

  GlucoseFragment$DiabetesAdapter(GlucoseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
  }

  public int getCount()
  {
    // Fixed at three to match the three tabs and the positions 0 to 2 handled in instantiateItem.
    return 3;
  }

  public Object instantiateItem(ViewGroup container, int position)
  {
    SwipeRefresh page = null;
    switch (position)
    {
    case 0:
      // Requires the fragment's inflater field, which createView sets. The cast fails if the
      // layout root is not this view type.
      this.fragment.glucoseView = (GlucoseRecordView)this.fragment.inflater.inflate(R.layout.page_glucose, null);
      this.fragment.glucoseView.setTag(this.fragment);
      page = this.fragment.glucoseView;
      break;
    case 1:
      this.fragment.medicineView = (MedicineRecordView)this.fragment.inflater.inflate(R.layout.page_medicine, null);
      this.fragment.medicineView.setTag(this.fragment);
      page = this.fragment.medicineView;
      break;
    case 2:
      this.fragment.pedometerView = (PedometerRecordView)this.fragment.inflater.inflate(R.layout.page_pedometer, null);
      page = this.fragment.pedometerView;
      break;
    default:
      break;
    }
    container.addView(page);
    return page;
  }

  public boolean isViewFromObject(View view, Object object)
  {
    // Works because instantiateItem returns the page view itself as the key.
    return view == object;
  }
}
