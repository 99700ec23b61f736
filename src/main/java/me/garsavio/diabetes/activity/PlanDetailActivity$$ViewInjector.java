/*
 * Binds seven required views of PlanDetailActivity after its base class's bindings, and nulls them
 * on reset. The Object and G7Activity overloads cast to PlanDetailActivity and hand off to the
 * typed overloads. Each binding throws if the id is missing or the view has the wrong type, naming
 * the quoted field in the error.
 */
package me.garsavio.diabetes.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.widget.PagerIndicator;
import me.garsavio.diabetes.widget.ProgramIndicator;

public class PlanDetailActivity$$ViewInjector extends G7Activity$$ViewInjector {
    @Override
    public void inject(ButterKnife.Finder finder, Object target, Object source) {
        inject(finder, (PlanDetailActivity) target, source);
    }

    @Override
    public void inject(ButterKnife.Finder finder, G7Activity g7Activity, Object source) {
        inject(finder, (PlanDetailActivity) g7Activity, source);
    }

    public void inject(ButterKnife.Finder finder, PlanDetailActivity planDetailActivity, Object source) {
        // super.inject runs first, so base class views are set before these; reset keeps the same
        // order.
        super.inject(finder, planDetailActivity, source);
        // findRequiredView looks up the id in source and fails if it is absent; castView then
        // checks that the view is a TextView. The quoted string appears only in those failures.
        planDetailActivity.glucoseText = (TextView) finder.castView(finder.findRequiredView(source, R.id.plan_info_tv_glucose, "field 'mTvGlucose'"), R.id.plan_info_tv_glucose, "field 'mTvGlucose'");
        planDetailActivity.medicineText = (TextView) finder.castView(finder.findRequiredView(source, R.id.plan_info_tv_medicine, "field 'mTvMedicine'"), R.id.plan_info_tv_medicine, "field 'mTvMedicine'");
        planDetailActivity.pedometerText = (TextView) finder.castView(finder.findRequiredView(source, R.id.plan_info_tv_pedometer, "field 'mTvPedometer'"), R.id.plan_info_tv_pedometer, "field 'mTvPedometer'");
        // A layout that uses a different class for the indicator, pager or portrait ids fails here
        // in castView rather than later at use.
        planDetailActivity.progressIndicator = (ProgramIndicator) finder.castView(finder.findRequiredView(source, R.id.plan_info_pi_progress, "field 'mPiProgress'"), R.id.plan_info_pi_progress, "field 'mPiProgress'");
        planDetailActivity.weeklyPager = (ViewPager) finder.castView(finder.findRequiredView(source, R.id.plan_vp_weekly, "field 'mVpWeekly'"), R.id.plan_vp_weekly, "field 'mVpWeekly'");
        planDetailActivity.pageIndicator = (PagerIndicator) finder.castView(finder.findRequiredView(source, R.id.plan_info_pi_indicator, "field 'mPiIndicator'"), R.id.plan_info_pi_indicator, "field 'mPiIndicator'");
        planDetailActivity.portrait = (NetImage) finder.castView(finder.findRequiredView(source, R.id.plan_info_iv_portrait, "field 'mPortrait'"), R.id.plan_info_iv_portrait, "field 'mPortrait'");
    }

    @Override
    public void reset(Object target) {
        reset((PlanDetailActivity) target);
    }

    @Override
    public void reset(G7Activity g7Activity) {
        reset((PlanDetailActivity) g7Activity);
    }

    public void reset(PlanDetailActivity planDetailActivity) {
        // Clearing all seven fields after unbinding stops the activity from holding references to
        // the detached views.
        super.reset(planDetailActivity);
        planDetailActivity.glucoseText = null;
        planDetailActivity.medicineText = null;
        planDetailActivity.pedometerText = null;
        planDetailActivity.progressIndicator = null;
        planDetailActivity.weeklyPager = null;
        planDetailActivity.pageIndicator = null;
        planDetailActivity.portrait = null;
    }
}
