/*
 * Feeds the program reply on the glucose-target screen into the same stores that
 * MainActivity$ProgramCallback.saveProgram writes. This screen and the start-up sync therefore
 * read identical stored values.
 */
package me.garsavio.diabetes.activity;

import android.text.TextUtils;

import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.common.LogUtil;

import org.json.JSONObject;

/**
 * Response handler for the program request. It stores the ranges and step target the way the
 * program sync at start does, then shows them; a null or empty body is only logged.
 */
class ControlGlucoseTargetActivity$ProgramCallback extends OperationCallback {
    final ControlGlucoseTargetActivity activity;

    ControlGlucoseTargetActivity$ProgramCallback(ControlGlucoseTargetActivity controlGlucoseTargetActivity) {
        this.activity = controlGlucoseTargetActivity;
    }

    @Override
    public void handleJsonObject(JSONObject jSONObject) {
        if (jSONObject == null) {
            LogUtil.logDebug("sport target null");
        } else if (TextUtils.isEmpty(jSONObject.toString())) {
            LogUtil.logDebug("sport target empty");
        } else {
            // saveProgram itself does nothing for a reply without diabetes_program. refreshTargets
            // still runs and shows the stored values unchanged.
            MainActivity$ProgramCallback.saveProgram(this.activity, jSONObject);
            this.activity.refreshTargets();
        }
    }
}
