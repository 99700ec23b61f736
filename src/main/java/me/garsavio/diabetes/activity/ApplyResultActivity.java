/*
 * Shows the result of an application. The "is_audit" intent extra picks between the audit layout
 * and the not-passed layout, and only the not-passed case shows the reject reason stored by
 * Doctor. Its button shows a long toast, closes this screen and opens HealthRecordActivity with
 * "audit" set to true.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.model.Doctor;

public class ApplyResultActivity extends G7Activity {

    ViewGroup doNotPassLayout;

    TextView doNotPassReasonView;

    ViewGroup auditLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_result);
        this.setHomeUpEnabled(true);

        // A missing extra counts as true, so starting this screen without extras shows the audit
        // layout.
        boolean isAudit = this.getIntent().getBooleanExtra("is_audit", true);
        if (isAudit) {
            auditLayout.setVisibility(View.VISIBLE);
            doNotPassLayout.setVisibility(View.GONE);
        } else {
            auditLayout.setVisibility(View.GONE);
            doNotPassLayout.setVisibility(View.VISIBLE);
            String reason = Doctor.getRejectReason(this);
            // When no reason is stored, the reason view keeps whatever text the layout gives it.
            if (reason != null && !TextUtils.isEmpty(reason)) {
                doNotPassReasonView.setText("原因：" + reason);
            }
        }
    }

    public void onclickPerfectInfo(View v) {
        String tips = "我们将会根据您所填的个人资料为您分配管家";
        ToastHelper.getInstance().showToastWithDuration(tips, Toast.LENGTH_LONG);
        finish();
        launchActivity(HealthRecordActivity.class, "audit", true);
    }
}
