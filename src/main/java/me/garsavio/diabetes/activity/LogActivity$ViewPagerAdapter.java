/*
 * Builds the LogActivity pages on demand. Each position inflates the same list layout, casts it to
 * LogRecordView, stores it in the matching activity field and sets its category. The pager matches
 * pages through isViewFromObject, and destroyItem removes the view from the container but leaves
 * the activity field pointing at it.
 */
package me.garsavio.diabetes.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.LogRecordUnit;
import me.garsavio.diabetes.view.LogRecordView;

/**
 * Supplies one log list page per category and hands each page back to the activity.
 */
class LogActivity$ViewPagerAdapter extends PagerAdapter {

    final LogActivity activity;

    LogActivity$ViewPagerAdapter(LogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at four, matching tab positions 0 to 3 in LogActivity, so no other position
        // reaches instantiateItem.
        return 4;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent, so it is attached to the container explicitly
        // below.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_log_list, null);
        switch (position) {
            case 0:
                activity.allRecordView = (LogRecordView) view;
                activity.allRecordView.setType(LogRecordUnit.LogCategory.all);
                break;
            case 1:
                activity.glucoseRecordView = (LogRecordView) view;
                activity.glucoseRecordView.setType(LogRecordUnit.LogCategory.glucose);
                break;
            case 2:
                activity.medicineRecordView = (LogRecordView) view;
                activity.medicineRecordView.setType(LogRecordUnit.LogCategory.medicine);
                break;
            case 3:
                activity.pedometerRecordView = (LogRecordView) view;
                activity.pedometerRecordView.setType(LogRecordUnit.LogCategory.pedometer);
                break;
        }

        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
