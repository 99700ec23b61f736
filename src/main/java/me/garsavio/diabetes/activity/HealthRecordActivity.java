/*
 * Shows how complete the user's health record is: a total percentage with a progress bar, plus a
 * finished or unfinished label for each of three sections. The apply button becomes usable once
 * the total reaches 100. onCreate draws a record built from local data first, then fetches
 * progress from the server and draws again when it arrives. Each section button opens another
 * screen for result, and returning from any of them fetches progress again. Applying posts to the
 * server and, on success, closes this screen and opens the result screen.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.HashMap;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.HealthRecord;
import me.garsavio.diabetes.widget.ProgressBar;

import org.json.JSONObject;

public class HealthRecordActivity extends G7Activity {

    /**
     * Hidden in onCreate unless the launching intent sets extra audit to true.
     */
    ViewGroup auditLayout;

    TextView applyCommitButton;

    TextView medicineProgressText;

    TextView inspectionProgressText;

    TextView basicInfoProgressText;

    TextView percentText;

    ProgressBar progressBar;

    /**
     * The cast applies to total before the division, so it is floating point: total 75 shows "75%"
     * and rate 0.75. A section counts as finished only at exactly 100, while the button is enabled
     * for any total of 100 or more.
     */
    private void showRecord(HealthRecord record) {
        percentText.setText(record.total + "%");
        progressBar.setRate((float) record.total / 100);
        basicInfoProgressText.setText(record.basicInfo == 100 ? R.string.audit_progress_finish
                : R.string.audit_progress_unfinish);
        inspectionProgressText.setText(record.inspection == 100 ? R.string.audit_progress_finish
                : R.string.audit_progress_unfinish);
        medicineProgressText.setText(record.medicine == 100 ? R.string.audit_progress_finish
                : R.string.audit_progress_unfinish);
        if (record.total >= 100) {
            applyCommitButton.setEnabled(true);
        } else {
            applyCommitButton.setEnabled(false);
        }
    }

    /**
     * The reply is parsed into a HealthRecord and drawn; errors go only to the base handler, so
     * the locally drawn record stays on screen.
     */
    private void loadRecord() {
        Operation op = new Operation(UrlHelper.wholeProfileProgressUrl(),
                new OperationCallback(this) {
                    @Override
                    public void handleJsonObject(JSONObject jsonObject) {
                        HealthRecord record = new HealthRecord(HealthRecordActivity.this,
                                jsonObject);
                        showRecord(record);
                    }

                    @Override
                    public void handleError(VolleyError error) {
                        super.handleError(error);
                    }
                });
        sendRequestWithDefaultProgress(op);
    }

    private void loadLocalRecord() {
        HealthRecord record = new HealthRecord(this);
        showRecord(record);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads after every return, whatever the request code or result.
        super.onActivityResult(requestCode, resultCode, data);
        loadRecord();
    }

    public void onClickAudit(View view) {
        UmengManager.commitApplyClick(this);
        // Posts an empty parameter map. On success, finish is called and then the result screen is
        // launched with is_audit true; otherwise the server's message field is shown as a toast.
        Operation op = new Operation(UrlHelper.applyFamilyDoctorUrl(), new HashMap(), new OperationCallback() {
            @Override
            public void handleJsonObject(JSONObject jsonObject) {
                if (jsonObject.optBoolean("success")) {
                    finish();
                    launchActivity(ApplyResultActivity.class, "is_audit", true);
                } else {
                    ToastHelper.getInstance().showToastText(jsonObject.optString("message"));
                }
            }

            @Override
            public void handleError(VolleyError error) {
                super.handleError(error);
            }
        });
        sendRequest(op);
    }

    /**
     * Request codes 100, 200 and 300 are not told apart on return, because onActivityResult
     * reloads for all of them.
     */
    public void onClickBasicInfomation(View view) {
        UmengManager.basicInfoClick(this);
        launchActivityForResult(100, BasicInfoActivity.class, "hide_modify_pwd", true);
    }

    public void onClickHemoglobinRecord(View view) {
        UmengManager.hemoglobinClick(this);
        launchActivityForResult(200, HemoglobinRecordActivity.class);
    }

    public void onClickMyMedinePlan(View v) {
        launchActivityForResult(300, MyMedicinePlanActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_record);
        setHomeUpEnabled(true);
        // A missing extra reads as false, so the audit area is hidden by default.
        if (!getIntent().getBooleanExtra("audit", false)) {
            auditLayout.setVisibility(View.GONE);
        }
        loadLocalRecord();
        loadRecord();
    }

}
