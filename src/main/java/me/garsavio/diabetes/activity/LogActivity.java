/*
 * Shows log records on four swipeable pages (all, glucose, medicine, pedometer) under a row of
 * tabs with a sliding indicator. Tab clicks only move the ViewPager. The page callbacks then
 * disable the chosen tab, slide the indicator and refresh an empty page, and pages 1 to 3 also
 * record an analytics event. The adapter fills the record view fields as it creates pages.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.view.LogRecordView;

public class LogActivity extends G7Activity implements ViewPager.OnPageChangeListener {

    LogActivity$ViewPagerAdapter pagerAdapter;
    TextView tabAll;
    TextView tabGlucose;
    TextView tabMedicine;
    TextView tabPedometer;
    View indicator;
    ViewPager viewPager;
    /**
     * The disabled tab marks the current selection. This stays null until onCreate's first
     * selectTab call.
     */
    View selectedTab;

    LogRecordView allRecordView;
    LogRecordView glucoseRecordView;
    LogRecordView medicineRecordView;
    LogRecordView pedometerRecordView;

    public void onClickAll(View view) {
        viewPager.setCurrentItem(0);
    }

    public void onClickGlucose(View view) {
        viewPager.setCurrentItem(1);
    }

    public void onClickMedicine(View view) {
        viewPager.setCurrentItem(2);
    }

    public void onClickPedometer(View view) {
        viewPager.setCurrentItem(3);
    }

    private void selectTab(View newSelectedTab) {

        if (selectedTab != null) {
            selectedTab.setEnabled(true);
        }

        selectedTab = newSelectedTab;
        selectedTab.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        selectTab(tabAll);
        setHomeUpEnabled(true);

        pagerAdapter = new LogActivity$ViewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // A limit of 4 keeps every page alive once it is created, so the record view fields keep
        // pointing at live pages.
        viewPager.setOffscreenPageLimit(4);

        // Only the presence of the glucose_tab extra is checked; its value is ignored, and the
        // pager then opens on page 1.
        if(getIntent().hasExtra("glucose_tab")) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each tab slot is a quarter of the pager width. With a width of 1080 the slot is 270, and
        // halfway from page 1 to page 2 (offset 0.5) the slot starts at 270 × 1.5 = 405.
        int width = viewPager.getWidth() / 4;
        int start = (int) (width * (position + positionOffset));

        // center the indicator within the current tab's slot
        start += (width - indicator.getWidth()) / 2;

        // The translation is measured from the indicator's layout left. With an indicator width of
        // 100 and a left of 0, the example above lands at 405 + 85 = 490.
        indicator.setTranslationX(start - indicator.getLeft());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                selectTab(tabAll);
                // A page may not have been created yet, so each record view is null-checked before
                // refreshIfEmpty.
                if (allRecordView != null) {
                    allRecordView.refreshIfEmpty();
                }
                break;
            case 1:
                MobclickAgent.onEvent(getBaseContext(), "click_log_glucose");
                selectTab(tabGlucose);
                if (glucoseRecordView != null) {
                    glucoseRecordView.refreshIfEmpty();
                }
                break;
            case 2:
                MobclickAgent.onEvent(getBaseContext(), "click_log_medicine");
                selectTab(tabMedicine);
                if (medicineRecordView != null) {
                    medicineRecordView.refreshIfEmpty();
                }
                break;
            case 3:
                MobclickAgent.onEvent(getBaseContext(), "click_log_pedometer");
                selectTab(tabPedometer);
                if (pedometerRecordView != null) {
                    pedometerRecordView.refreshIfEmpty();
                }
                break;

        }
    }
}
