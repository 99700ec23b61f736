package me.garsavio.diabetes.activity;

import android.text.TextUtils;

import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.common.LogUtil;

import org.json.JSONObject;

/**
 * Response handler for the program request. It only logs a null or empty body; no targets or views
 * change.
 */
class ControlGlucoseTargetActivity$1 extends OperationCallback {
    final ControlGlucoseTargetActivity activity;

    ControlGlucoseTargetActivity$1(ControlGlucoseTargetActivity controlGlucoseTargetActivity) {
        this.activity = controlGlucoseTargetActivity;
    }

    @Override
    public void handleJsonObject(JSONObject jSONObject) {
        if (jSONObject == null) {
            LogUtil.logDebug("sport target null");
        } else if (TextUtils.isEmpty(jSONObject.toString())) {
            LogUtil.logDebug("sport target empty");
        }
    }
}
