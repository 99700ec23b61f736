/*
 * Shows the user's pre-meal and after-meal glucose ranges and daily step target, and opens an
 * editor screen for either. The values come from the local GlucoseStandard and SportsTarget
 * instances and are rendered through HTML-capable format strings. onCreate renders the stored
 * values first, then requests the program from the server, handing the response to
 * ControlGlucoseTargetActivity$ProgramCallback. Any editor that returns RESULT_OK triggers a full
 * redraw of all three texts.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.GlucoseStandard;
import me.garsavio.diabetes.model.SportsTarget;

public class ControlGlucoseTargetActivity extends G7Activity {
    TextView preMealText;
    TextView afterMealText;
    TextView sportsTargetText;
    /**
     * The two request codes differ, but onActivityResult does not check which editor returned.
     */
    private int glucoseRequestCode = 223;
    private int sportsRequestCode = 225;

    void refreshTargets() {
        GlucoseStandard instance = GlucoseStandard.getInstance(this);
        // Index 0 holds the pre-meal bounds and index 1 the after-meal bounds. Each line shows
        // lower and upper values.
        this.preMealText.setText(Html.fromHtml(getResources().getString(R.string.glucose_target_pre_meal_format, new Object[]{String.valueOf(instance.lowerBounds[0]), String.valueOf(instance.higherBounds[0])})));
        this.afterMealText.setText(Html.fromHtml(getResources().getString(R.string.glucose_target_after_meal_format, new Object[]{String.valueOf(instance.lowerBounds[1]), String.valueOf(instance.higherBounds[1])})));
        // Html.fromHtml renders any markup in the format strings.
        this.sportsTargetText.setText(Html.fromHtml(getString(R.string.step_target_format, new Object[]{String.valueOf(SportsTarget.getInstance(this).standardSteps)})));
    }

    private void fetchStandards() {
        sendRequest(new Operation(UrlHelper.diabetesProgramUrl(), new ControlGlucoseTargetActivity$ProgramCallback(this)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled editor leaves the text unchanged.
        if (resultCode == RESULT_OK) {
            refreshTargets();
        }
    }

    public void onClickGlucoseTarget(View view) {
        launchActivityForResult(this.glucoseRequestCode, GlucoseStandardActivity.class, new Object[0]);
    }

    public void onClickSportsTarget(View view) {
        launchActivityForResult(this.sportsRequestCode, SportsTargetActivity.class, new Object[0]);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_control_glucose_target);
        setHomeUpEnabled(true);
        // Stored values are drawn before the network request, so the screen is filled while it is
        // in flight.
        refreshTargets();
        fetchStandards();
    }
}
