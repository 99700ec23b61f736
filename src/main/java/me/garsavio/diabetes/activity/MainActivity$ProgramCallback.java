/*
 * Parses the program reply into local stores. saveProgram puts the glucose bounds and frequencies
 * into GlucoseStandard and the step target into SportsTarget, then refreshes the step
 * notification. saveProgram is static so ControlGlucoseTargetActivity$ProgramCallback can reuse
 * the same parsing. This callback is built with no host activity.
 */
package me.garsavio.diabetes.activity;

import android.app.Activity;

import com.android.volley.VolleyError;

import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.GlucoseStandard;
import me.garsavio.diabetes.model.SportsTarget;
import me.garsavio.diabetes.pedometer.remoteviews.BroadcastManager;

import org.json.JSONObject;

/**
 * Stores the server-provided glucose ranges, measurement frequencies and step target. Errors are
 * ignored, so the previously stored values remain.
 */
class MainActivity$ProgramCallback extends OperationCallback {
    final MainActivity activity;

    MainActivity$ProgramCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleError(VolleyError e) {
    }

    @Override
    public void handleJsonObject(JSONObject jo) {
        saveProgram(this.activity, jo);
    }

    /**
     * Also stores the reply of /client/patient/diabetes_program/, which has the same
     * "diabetes_program" object.
     */
    static void saveProgram(Activity activity, JSONObject jo) {
        // optJSONObject returns null both when the key is absent and when its value is not an
        // object, so either case skips everything below.
        JSONObject program = jo.optJSONObject("diabetes_program");
        // Without "diabetes_program" nothing is changed.
        if(program != null) {
            float glucoseBeforeEatMin = ((float)Utils.optDoubleOrDefault(program, "glucoseBeforeEatMin"));
            float glucoseAfterEatMin = ((float)Utils.optDoubleOrDefault(program, "glucoseAfterEatMin"));
            // Both arrays are ordered [before eating, after eating], and min and max must keep the
            // same order.
            float[] glucoseMinArray = new float[]{glucoseBeforeEatMin, glucoseAfterEatMin};
            float glucoseBeforeEatMax = ((float)Utils.optDoubleOrDefault(program, "glucoseBeforeEatMax"));
            float glucoseAfterEatMax = ((float)Utils.optDoubleOrDefault(program, "glucoseAfterEatMax"));
            float[] glucoseMaxArray = new float[]{glucoseBeforeEatMax, glucoseAfterEatMax};
            // optInt returns 0 when a frequency key is missing or not numeric.
            int glucoseBeforeFreq = program.optInt("glucoseBeforeEatFreq");
            int glucoseAfterFreq = program.optInt("glucoseAfterEatFreq");
            GlucoseStandard.getInstance(activity).saveRangeArrays(activity, glucoseMinArray, glucoseMaxArray, glucoseBeforeFreq, glucoseAfterFreq);
            // pedometerValue is read through Utils.optIntOrDefault rather than optInt. A missing
            // key therefore gives whatever that helper returns, not necessarily 0.
            SportsTarget.getInstance(activity).setStandardSteps(activity, Utils.optIntOrDefault(program, "pedometerValue"));
            // Runs last, so the notification is refreshed after the new step target is stored.
            BroadcastManager.getInstance(activity.getBaseContext()).refreshNotification(activity.getBaseContext());
        }
    }
}
