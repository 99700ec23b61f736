/*
 * Shows one stored plan, found by the date extra, as three optional text lines, the user's
 * portrait and a weekly pager with two indicators. onCreate fills the text from PlanInfodb and
 * requests the plan's progress overview by its id. initPageIndicator and onPageSelected keep the
 * page dots and the progress indicator aligned with the pager.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.PlanDetailAdapter;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.PlanInfodb;
import me.garsavio.diabetes.model.UserBasicInfo;
import me.garsavio.diabetes.widget.PagerIndicator;
import me.garsavio.diabetes.widget.ProgramIndicator;

public class PlanDetailActivity extends G7Activity implements ViewPager.OnPageChangeListener {
    /**
     * Not assigned in this class. onPageSelected reads it, so it must be set before any page is
     * selected.
     */
    PlanDetailAdapter adapter;
    TextView glucoseText;
    TextView medicineText;
    ViewPager weeklyPager;
    PagerIndicator pageIndicator;
    TextView pedometerText;
    NetImage portrait;
    ProgramIndicator progressIndicator;

    /**
     * The progress indicator's last index becomes count - 1, so 3 pages give indexes 0 to 2, and 0
     * pages give -1. The dot indicator is shown and configured only for a nonzero count; with 0,
     * its visibility is left as it was.
     */
    final void initPageIndicator(int count) {
        this.progressIndicator.setLastIndex(count - 1);
        if (count != 0) {
            this.pageIndicator.setVisibility(View.VISIBLE);
            this.pageIndicator.setCount(count);
            this.pageIndicator.setDimensions(4, 18);
            this.pageIndicator.setColors(getResources().getColor(R.color.d3), getResources().getColor(R.color.d10));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_plandetail);
        setHomeUpEnabled(true);
        String stringExtra = getIntent().getStringExtra("date");
        // Expects a stored row for this date. The date extra is passed as is to queryFirstByDate.
        PlanInfodb planInfodb = (PlanInfodb) DiabetesDb.getInstance(this).queryFirstByDate(PlanInfodb.class, stringExtra);
        if (!TextUtils.isEmpty(planInfodb.glucose)) {
            this.glucoseText.setText(planInfodb.glucose);
        } else {
            // GONE rather than INVISIBLE, so an empty field takes no space. The next two fields
            // follow the same rule.
            this.glucoseText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(planInfodb.medicine)) {
            this.medicineText.setText(planInfodb.medicine);
        } else {
            this.medicineText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(planInfodb.pedometer)) {
            this.pedometerText.setText(planInfodb.pedometer);
        } else {
            this.pedometerText.setVisibility(View.GONE);
        }
        UserBasicInfo userBasicInfo = new UserBasicInfo(this);
        // The portrait is requested at 50dp square, converted to pixels for this screen's density.
        this.portrait.loadImage(userBasicInfo.portrait, (int) Utils.dipToPx(this, 50.0f), (int) Utils.dipToPx(this, 50.0f), false);
        sendRequestWithDefaultProgress(new Operation(UrlHelper.progressOverviewUrl(planInfodb.id), new PlanDetailActivity$ProgressCallback(this, this)));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        this.pageIndicator.setIndex(position);
        this.progressIndicator.setSelection(position, this.adapter.getPlanName(position));
    }
}
