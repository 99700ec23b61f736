/*
 * Callback for the request that sets whether the user takes medicine. Only a reply with "success"
 * true changes MyMedicinePlanActivity: it shows a toast, then switches the screen to the state
 * matching mode.
 */
package me.garsavio.diabetes.activity;

import com.android.volley.VolleyError;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;

import org.json.JSONObject;

/**
 * Handles the use-medicine update. mode holds the value that was sent: 1 for taking, 0 for not
 * taking.
 */
class MyMedicinePlanActivity$UseMedicineCallback extends OperationCallback {
    final MyMedicinePlanActivity activity;
    final int mode;

    MyMedicinePlanActivity$UseMedicineCallback(MyMedicinePlanActivity myMedicinePlanActivity, G7Activity g7Activity, int mode) {
        super(g7Activity);
        this.activity = myMedicinePlanActivity;
        this.mode = mode;
    }

    @Override
    public void handleError(VolleyError volleyError) {
        // Only the base handling runs, and the activity's view is left as it was.
        super.handleError(volleyError);
    }

    @Override
    public void handleJsonObject(JSONObject jSONObject) {
        // A reply without "success" true goes through handleError(null), so the screen stays in
        // its old state.
        if (!jSONObject.optBoolean("success")) {
            handleError(null);
            return;
        }
        ToastHelper.getInstance().showToastById(R.string.mymedicineplansactviry_toast_info_setsuccess);
        // Only the exact value 1 counts as taking. Any other mode, not just 0, takes the
        // not-taking branch.
        if (this.mode == 1) {
            this.activity.showTakingMedicine();
            // Switching to taking opens the add screen at once. Its result comes back with the
            // same request code, so the list reloads.
            this.activity.launchActivityForResult(41347, MedicineAddEditActivity.class, new Object[0]);
        } else {
            this.activity.showNotTakingMedicine();
        }
    }
}
