/*
 * Network callback for MyMedicinePlanActivity's plan request. A JSON object reply is handed whole
 * to showMedicinePlans. An error first runs the base OperationCallback handling with the
 * G7Activity given to the constructor.
 */
package me.garsavio.diabetes.activity;

import com.android.volley.VolleyError;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.OperationCallback;

import org.json.JSONObject;

/**
 * Handles the plan fetch. Success and error both end the pull-to-refresh state, so the spinner
 * never stays on.
 */
class MyMedicinePlanActivity$PlansCallback extends OperationCallback {
    final MyMedicinePlanActivity activity;

    MyMedicinePlanActivity$PlansCallback(MyMedicinePlanActivity myMedicinePlanActivity, G7Activity g7Activity) {
        super(g7Activity);
        this.activity = myMedicinePlanActivity;
    }

    @Override
    public void handleError(VolleyError volleyError) {
        super.handleError(volleyError);
        // This runs after the base error handling, so the list stops refreshing whatever that
        // handling shows.
        this.activity.planListView.onRefreshComplete();
    }

    @Override
    public void handleJsonObject(JSONObject jSONObject) {
        // Refresh completes before the rows are rebuilt from the response.
        this.activity.planListView.onRefreshComplete();
        this.activity.showMedicinePlans(jSONObject);
    }
}
