/*
 * Finishes the glucose-standard save. On success, the bounds and counts are parsed back from the
 * screen's six inputs into GlucoseStandard, a toast confirms, and the screen closes with
 * RESULT_OK. On error, it only defers to the base OperationCallback, so the screen stays open with
 * its inputs intact.
 */
package me.garsavio.diabetes.activity;

import android.app.Activity;

import com.android.volley.VolleyError;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.model.GlucoseStandard;

import org.json.JSONObject;

/**
 * Handles the save response.
 */
class GlucoseStandardActivity$SaveRangesCallback extends OperationCallback {
    final GlucoseStandardActivity activity;

    GlucoseStandardActivity$SaveRangesCallback(GlucoseStandardActivity activity, G7Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleError(VolleyError error) {
        // The override adds nothing, so the inherited error handling applies unchanged.
        super.handleError(error);
    }

    @Override
    public void handleJsonObject(JSONObject result) {
        // The six inputs are read again here rather than taken from the sent map, so each must
        // still hold numeric text when the response arrives.
        GlucoseStandard.getInstance(this.activity).saveRanges(this.activity, Float.parseFloat(this.activity.beforeLowInput.getText().toString()), Float.parseFloat(this.activity.afterLowInput.getText().toString()), Float.parseFloat(this.activity.beforeHighInput.getText().toString()), Float.parseFloat(this.activity.afterHighInput.getText().toString()), Integer.parseInt(this.activity.beforeNumInput.getText().toString()), Integer.parseInt(this.activity.afterNumInput.getText().toString()));
        ToastHelper.getInstance().showToastById(R.string.save_success);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
