package me.garsavio.diabetes.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.PlanDetaildb;
import me.garsavio.diabetes.view.PlanDetailHolder;

public class PlanDetailAdapter extends PagerAdapter {
    private ArrayList plans;
    /**
     * There are four pooled page views. Pages whose positions differ by a multiple of four share
     * one view, unless that view is still attached for another page.
     */
    private View[] views = new View[4];

    public PlanDetailAdapter(ArrayList plans) {
        this.plans = plans;
    }

    public String getPlanName(int position) {
        // Positions past the end give an empty name instead of throwing.
        return position < plans.size() ? ((PlanDetaildb) plans.get(position)).date : "";
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        return plans == null ? 0 : plans.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Pages reuse a small fixed pool of views
        int index = position % views.length;
        // Position 5 takes slot 1, the same view as position 1. A view still in the pager (a jump of
        // four or more pages) is left to its page and a new one takes the slot.
        View planItem = views[index];
        if (planItem == null || planItem.getParent() != null) {
            planItem = View.inflate(container.getContext(), R.layout.layout_plan_detail_page, null);
            views[index] = planItem;
        }

        PlanDetailHolder holder = (PlanDetailHolder) planItem.getTag();
        if (holder == null) {
            holder = new PlanDetailHolder(planItem);
        }
        holder.bind((PlanDetaildb) this.plans.get(position), position);
        container.addView(planItem);
        return planItem;
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity comparison is enough.
        return view == object;
    }

}
