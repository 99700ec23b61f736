/*
 * Shows the user's health plans in a pull-to-refresh list whose header holds the before-meal and
 * after-meal glucose ranges. onCreate fills the list from stored rows, redraws from the saved plan
 * status, then asks the server for fresh data. Server replies go through handlePlanData, which
 * saves the status, switches among the three panels, stores the plans and the first plan's glucose
 * ranges, and refills the adapter. Returning from the user info or glucose standard screen loads
 * again.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.android.volley.VolleyError;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.PlanInfoAdapter;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.GlucoseStandard;
import me.garsavio.diabetes.model.PlanInfodb;
import me.garsavio.diabetes.widget.SwipeRefresh;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthPlanActivity extends G7Activity implements OnRefreshListener,
        OnItemClickListener {

    SwipeRefresh refreshLayout;

    ViewGroup perfectUserInfoLayout;

    ViewGroup waitCreateLayout;

    ListView listView;

    private PlanInfoAdapter adapter;
    /**
     * Both sit in the list header and are filled by updateGlucoseStandard: range index 0 goes to
     * the before text, index 1 to the after text.
     */
    TextView standardBeforeText;
    TextView standardAfterText;

    /**
     * refreshing is true only when called from onRefresh; the spinner is stopped on both success
     * and error so a pull never leaves it running.
     */
    private void loadPlan(final boolean refreshing) {
        Operation op = new Operation(UrlHelper.programsUrl(), new OperationCallback() {
            @Override
            public void handleJsonObject(JSONObject jsonObject) {
                // The base callback's JSON handling runs only for pull-to-refresh loads.
                if (refreshing) {
                    super.handleJsonObject(jsonObject);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                handlePlanData(jsonObject);
            }

            @Override
            public void handleError(VolleyError error) {
                super.handleError(error);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        sendRequest(op);
    }

    /**
     * The status is saved before anything else so a later loadLocalPlans shows the same panel
     * offline. Only status 3 touches plans: every programs entry is written to the database, and
     * only the first entry's program.glucose can replace the stored ranges.
     */
    private void handlePlanData(JSONObject jsonObject) {
        int status = jsonObject.optInt("status");
        PlanInfodb.setPlanStatus(this, status);
        showStatusView(status);
        if (status == 3) {
            JSONArray list = jsonObject.optJSONArray("programs");
            perfectUserInfoLayout.setVisibility(View.GONE);
            ArrayList<PlanInfodb> infos = new ArrayList<PlanInfodb>();
            for (int i = 0; i < list.length(); i++) {
                PlanInfodb info = new PlanInfodb(list.optJSONObject(i));
                info.updateInDb(HealthPlanActivity.this);
                infos.add(info);
                if (i == 0) {
                    JSONObject program = list.optJSONObject(i).optJSONObject("program");
                    JSONObject glucose = program.optJSONObject("glucose");
                    // Ranges are ordered before-meal then after-meal: be_min 4.4, be_max 7.0,
                    // af_min 4.4, af_max 10.0 store lower {4.4, 4.4} and upper {7.0, 10.0}, plus
                    // both frequency counts.
                    if (glucose != null && glucose.has("glucose_be_min")) {
                        float be_low = (float) glucose.optDouble("glucose_be_min");
                        float af_low = (float) glucose.optDouble("glucose_af_min");
                        float be_high = (float) glucose.optDouble("glucose_be_max");
                        float af_high = (float) glucose.optDouble("glucose_af_max");
                        int be_count = glucose.optInt("glucose_be_freq");
                        int af_count = glucose.optInt("glucose_af_freq");
                        float[] lowerbounds = { be_low, af_low };
                        float[] upperbounds = { be_high, af_high };
                        GlucoseStandard.getInstance(this).saveRangeArrays(this, lowerbounds,
                                upperbounds, be_count, af_count);
                    }
                }
            }
            // Runs even if no ranges were saved, showing whatever GlucoseStandard already holds.
            updateGlucoseStandard();
            adapter.setInfos(infos);
        }
    }

    // status 1: user info must be completed, 2: plan waiting to be created, 3: plans available
    private void showStatusView(int status) {
        // Any other status leaves all three panels as they were.
        if (status == 1) {
            perfectUserInfoLayout.setVisibility(View.VISIBLE);
            waitCreateLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else if (status == 2) {
            perfectUserInfoLayout.setVisibility(View.GONE);
            waitCreateLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else if (status == 3) {
            perfectUserInfoLayout.setVisibility(View.GONE);
            waitCreateLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the last known state without the network; the list and header change only for status 3
     * with at least one saved plan, newest date first.
     */
    private void loadLocalPlans() {
        int status = PlanInfodb.getPlanStatus(this);
        showStatusView(status);
        if (status == 3) {
            ArrayList<PlanInfodb> list = PlanInfodb.listAllByDateDesc(this);
            if (list != null && list.size() != 0) {
                adapter.setInfos(list);
                updateGlucoseStandard();
            }
        }
    }

    /**
     * The header is added before setAdapter, as older ListView versions reject addHeaderView
     * afterwards; it takes position 0, which onItemClick accounts for.
     */
    private void initViews() {
        adapter = new PlanInfoAdapter();
        DiabetesDb db = DiabetesDb.getInstance(this);
        // Seeds the list with at most ten stored plans; loadLocalPlans may replace them right
        // after.
        ArrayList<PlanInfodb> infos = db.queryWithLimit(PlanInfodb.class, 10);
        adapter.setInfos(infos);
        adapter.notifyDataSetChanged();
        refreshLayout.setOnRefreshListener(this);
        View header = LayoutInflater.from(this).inflate(R.layout.healthplan_list_header, null);
        standardBeforeText = (TextView) header.findViewById(R.id.text_glucose_before);
        standardAfterText = (TextView) header.findViewById(R.id.text_glucose_after);
        listView.addHeaderView(header);
        listView.setEmptyView(findViewById(R.id.health_plan_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * String.valueOf prints 7.0f as "7.0"; Html.fromHtml renders any markup in the format strings.
     */
    private void updateGlucoseStandard() {
        GlucoseStandard standard = GlucoseStandard.getInstance(HealthPlanActivity.this);
        standardBeforeText.setText(Html.fromHtml(getResources().getString(
                R.string.glucose_standard_format_before, String.valueOf(standard.lowerBounds[0]),
                String.valueOf(standard.higherBounds[0]))));
        standardAfterText.setText(Html.fromHtml(getResources().getString(
                R.string.glucose_standard_format_after, String.valueOf(standard.lowerBounds[1]),
                String.valueOf(standard.higherBounds[1]))));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 comes from onClickPerfectUserInfo and reloads whatever the result; 300 comes from
        // the header click and, only on RESULT_OK, redraws the header before reloading.
        if (requestCode == 200) {
            loadPlan(false);
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            updateGlucoseStandard();
            loadPlan(false);
        }
    }

    public void onClickPerfectUserInfo(View v) {
        launchActivityForResult(200, HealthRecordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_plan);
        setHomeUpEnabled(true);
        // setContentView must precede initViews, which uses findViewById; cached data shows before
        // loadPlan replaces it.
        initViews();
        loadLocalPlans();
        loadPlan(false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 is the glucose header, so row 1 maps to adapter index 0.
        if (position == 0) {
            UmengManager.glucoseStandardClick(this);
            launchActivityForResult(300, GlucoseStandardActivity.class);
        } else {
            UmengManager.seePlanDetail(this);
            launchActivity(PlanDetailActivity.class, "date",
                    adapter.getInfo(position - 1).date);
        }
    }

    @Override
    public void onRefresh() {
        loadPlan(true);
    }
}
