/*
 * Callback for a plan's weekly progress. Each array entry holds a "progress" object plus
 * "start_time" and "end_time". Every parsed week becomes a PlanDetaildb page in
 * PlanDetailActivity's weeklyPager, with page indicators sized to the page count, and the last
 * page is shown.
 */
package me.garsavio.diabetes.activity;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.adapter.PlanDetailAdapter;
import me.garsavio.diabetes.model.PlanDetaildb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the server's weekly entries into pager pages and selects the last page.
 */
class PlanDetailActivity$ProgressCallback extends OperationCallback {
    final PlanDetailActivity activity;

    PlanDetailActivity$ProgressCallback(PlanDetailActivity planDetailActivity, G7Activity g7Activity) {
        super(g7Activity);
        this.activity = planDetailActivity;
    }

    @Override
    public void handleError(VolleyError volleyError) {
        super.handleError(volleyError);
    }

    @Override
    public void handleJsonArray(JSONArray jSONArray) {
        // The pages are collected in the order the server sends them, so page index i is array
        // entry i.
        ArrayList weeks = new ArrayList();
        // Only entries before the first empty "progress" become pages. Any entries after it are
        // ignored.
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject week = jSONArray.optJSONObject(i);
            JSONObject progress = week.optJSONObject("progress");
            // an empty progress ends the list of weeks
            if (progress.length() == 0) {
                break;
            }
            PlanDetaildb planDetaildb = new PlanDetaildb(progress);
            // The page keeps the entry's own start and end strings next to the progress fields.
            planDetaildb.setDateRange(week.optString("start_time"), week.optString("end_time"));
            // Each parsed week is saved to the local store.
            planDetaildb.updateInDb(this.activity);
            weeks.add(planDetaildb);
        }
        // A new adapter replaces any earlier one on each response.
        this.activity.adapter = new PlanDetailAdapter(weeks);
        this.activity.weeklyPager.setAdapter(this.activity.adapter);
        // The indicator count is read from the new adapter, so it always matches the pages just
        // set.
        this.activity.initPageIndicator(this.activity.adapter.getCount());
        // The listener is attached before the page change, so the selection updates the
        // indicators.
        this.activity.weeklyPager.setOnPageChangeListener(this.activity);
        // The last page is shown, e.g. 3 weeks give index 2. An empty array, or an empty progress
        // in the first entry, gives 0 pages and index -1, which still goes to setCurrentItem and
        // onPageSelected.
        int count = this.activity.adapter.getCount() - 1;
        this.activity.weeklyPager.setCurrentItem(count);
        // Called directly because setCurrentItem fires no callback when the target page is already
        // current, as with a single page at index 0.
        this.activity.onPageSelected(count);
    }
}
