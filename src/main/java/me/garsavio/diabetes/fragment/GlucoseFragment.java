/*
 * Hosts a three-page pager for glucose, medicine and pedometer records, with a row of tabs and a
 * sliding indicator above it. Tab clicks set the pager's current item. Page changes come back
 * through onPageSelected, which disables the matching tab and asks that page to load. The adapter
 * fills the page view fields, so every load call checks them for null first. The glucose page
 * calls loadData on each selection, on resume and when shown again, while the other two pages call
 * loadIfNotLoaded.
 */
package me.garsavio.diabetes.fragment;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.garsavio.base.g6g7.G7Fragment;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.view.GlucoseRecordView;
import me.garsavio.diabetes.view.MedicineRecordView;
import me.garsavio.diabetes.view.PedometerRecordView;

public class GlucoseFragment extends G7Fragment implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;

    View indicator;

    TextView tvGlucose;

    TextView tvMedicine;

    TextView tvPedometer;

    GlucoseRecordView glucoseView;
    MedicineRecordView medicineView;
    PedometerRecordView pedometerView;
    private View selectedTab;
    LayoutInflater inflater;

    /**
     * Keeps one tab disabled as the selected one by re-enabling the previous tab before disabling
     * the new one. Disabled views deliver no clicks, so tapping the current tab does nothing. tab
     * must not be null.
     */
    private void setSelectedTab(final View tab) {
        if (selectedTab != null) {
            selectedTab.setEnabled(true);
        }
        selectedTab = tab;
        selectedTab.setEnabled(false);
    }

    @Override
    protected View createView(final LayoutInflater inflater, final ViewGroup container) {
        // The adapter later inflates pages with this stored inflater, so createView must run
        // before the pager asks for pages.
        this.inflater = LayoutInflater.from(getActivity());
        return inflater.inflate(R.layout.fragment_glucose, container, false);
    }

    @Override
    protected void onInflated(LayoutInflater inflater) {

        // Marks the first tab selected up front, matching the start page set below.
        setSelectedTab(tvGlucose);

        // A limit of 3 on only three pages keeps every built page in the pager, so destroyItem is
        // not called for them as the user swipes.
        viewPager.setOffscreenPageLimit(3);
        adapter = new GlucoseFragment$DiabetesAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);

        ((FrameLayout.LayoutParams) indicator.getLayoutParams()).gravity = Gravity.NO_GRAVITY;
    }

    public void onDiabetesClick(View view) {
        if (view != null) {
            viewPager.setCurrentItem(0);
        }
    }

    public void onMedicineClick(View view) {
        viewPager.setCurrentItem(1);
    }

    public void onPedometerClick(View view) {
        viewPager.setCurrentItem(2);
    }

    private GlucoseFragment$DiabetesAdapter adapter;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Coming back into view refreshes only the page currently shown.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    if (glucoseView != null) {
                        glucoseView.loadData();
                    }
                    break;
                case 1:
                    if (medicineView != null) {
                        medicineView.loadIfNotLoaded();
                    }
                    break;
                case 2:
                    if (pedometerView != null) {
                        pedometerView.loadIfNotLoaded();
                    }
                    break;
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Keeps the indicator centred under the tab matching the current scroll position
        int tabWidth = viewPager.getWidth() / 3;
        // Example: a pager 900 px wide gives tabWidth 300. With an indicator 100 px wide at
        // position 1 and offset 0.5, the result is 1.5*300 + (300-100)/2 = 550, the indicator's
        // centred spot halfway between tabs two and three.
        int offset = (int) ((position + positionOffset) * tabWidth) + (tabWidth - indicator.getWidth()) / 2;
        // Subtracting the layout left turns the absolute target into a translation relative to
        // where the layout placed the indicator.
        indicator.setTranslationX(offset - indicator.getLeft());
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page updates the tab state before loading, so the tabs reflect the page even
        // when a page view is still null.
        switch (position) {
            case 0:
                setSelectedTab(tvGlucose);
                if (glucoseView != null) {
                    glucoseView.loadData();
                }
                break;
            case 1:
                setSelectedTab(tvMedicine);
                if (medicineView != null) {
                    medicineView.loadIfNotLoaded();
                }
                break;
            case 2:
                setSelectedTab(tvPedometer);
                if (pedometerView != null) {
                    pedometerView.loadIfNotLoaded();
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the glucose page refreshes on resume, and only while it is the page in front.
        if (viewPager.getCurrentItem() == 0 && glucoseView != null ) {
            glucoseView.loadData();
        }
    }

}
