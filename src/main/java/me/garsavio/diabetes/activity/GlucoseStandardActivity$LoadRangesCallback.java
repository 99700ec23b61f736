/*
 * Applies the program fetched when the glucose-standard screen opens. The before-meal and
 * after-meal glucose bounds and measurement counts are copied into the GlucoseStandard store. The
 * screen's inputs are then refilled from that store through fillStandard. It parses the same
 * fields as MainActivity$ProgramCallback.saveProgram, but it leaves the step target and the
 * notification alone.
 */
package me.garsavio.diabetes.activity;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.GlucoseStandard;

import org.json.JSONObject;

/**
 * Handles the program fetched when the screen opens.
 */
class GlucoseStandardActivity$LoadRangesCallback extends OperationCallback {
    final GlucoseStandardActivity activity;

    GlucoseStandardActivity$LoadRangesCallback(GlucoseStandardActivity activity, G7Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleJsonObject(JSONObject result) {
        // Without a diabetes_program object nothing is cached or refilled, and the values already
        // on screen stay.
        JSONObject diabetesProgram = result.optJSONObject("diabetes_program");
        if (diabetesProgram != null) {
            // Index 0 is before meal and index 1 is after meal, the same layout fillStandard
            // reads.
            float[] lowerBounds = new float[2];
            // Each bound is read on its own through Utils.optDoubleOrDefault. A single missing key
            // therefore gets whatever that helper yields for it, and the other values are still
            // stored.
            lowerBounds[0] = ((float)Utils.optDoubleOrDefault(diabetesProgram, "glucoseBeforeEatMin"));
            lowerBounds[1] = ((float)Utils.optDoubleOrDefault(diabetesProgram, "glucoseAfterEatMin"));
            float[] higherBounds = new float[2];
            higherBounds[0] = ((float)Utils.optDoubleOrDefault(diabetesProgram, "glucoseBeforeEatMax"));
            higherBounds[1] = ((float)Utils.optDoubleOrDefault(diabetesProgram, "glucoseAfterEatMax"));
            // optInt yields 0 when a count is missing or not numeric.
            int beforeNum = diabetesProgram.optInt("glucoseBeforeEatFreq");
            int afterNum = diabetesProgram.optInt("glucoseAfterEatFreq");
            // The store is written before fillStandard runs, because fillStandard reads the values
            // back from it, not from this reply.
            GlucoseStandard.getInstance(this.activity).saveRangeArrays(this.activity, lowerBounds, higherBounds, beforeNum, afterNum);
            // The refill passes through the text watchers, but its one-decimal text never triggers
            // trimming.
            this.activity.fillStandard();
        }
    }
}
