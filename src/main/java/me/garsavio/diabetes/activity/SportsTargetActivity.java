/*
 * Lets the user set a daily step target. The editor starts with the locally saved target, and each
 * edit recomputes the course and calorie estimate from the user's height, gender and weight. Save
 * sends the value to the server. Only when a JSON reply arrives is the target stored locally, the
 * result set to OK, the notification refreshed and the screen finished. The view fields are used
 * right after setContentView, so they must be bound by then.
 */
package me.garsavio.diabetes.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.HashMap;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.SportsTarget;
import me.garsavio.diabetes.model.UserBasicInfo;
import me.garsavio.diabetes.pedometer.remoteviews.BroadcastManager;

import org.json.JSONObject;

public class SportsTargetActivity extends G7Activity implements TextWatcher {

    EditText stepCountEdit;
    TextView courseView;
    TextView calorieView;
    UserBasicInfo userInfo;

    /**
     * Utils.calculateEnergyValues returns strings: index 0 is shown as the course and index 1 as
     * the calories. userInfo must already exist, since its height, gender and weight are read
     * here.
     */
    private void showCourseAndCalorie(long steps) {
        String[] results = Utils.calculateEnergyValues(steps,
                userInfo.height, userInfo.gender, userInfo.weight);
        this.courseView.setText(results[0]);
        this.calorieView.setText(String.valueOf(results[1]));
    }

    private void showSavedTarget() {
        SportsTarget st = SportsTarget.getInstance(this);
        this.stepCountEdit.setText(String.valueOf(st.standardSteps));
    }

    private void submitTarget() {
        HashMap<String, String> params = new HashMap<String, String>();

        // The editor text is sent exactly as typed, so an empty field sends an empty value.
        params.put("pedometer_value", this.stepCountEdit.getText().toString());
        Operation op = new Operation(UrlHelper.diabetesProgramUrl(), params,
                new OperationCallback(this) {
                    @Override
                    public void handleError(VolleyError error) {
                        super.handleError(error);
                    }

                    @Override
                    public void handleJsonObject(JSONObject jsonObject) {
                        ToastHelper.getInstance().showToastById(R.string.target_set_to_pedometer);

                        // 保存到本地
                        // An empty field counts as zero steps, as in afterTextChanged.
                        SportsTarget.getInstance(SportsTargetActivity.this).setStandardSteps(SportsTargetActivity.this,
                                TextUtils.isEmpty(stepCountEdit.getText()) ? 0 : Integer.parseInt(stepCountEdit.getText().toString()));

                        // RESULT_OK is set only on this success path; an error leaves the screen
                        // open.
                        setResult(Activity.RESULT_OK);

                        BroadcastManager.getInstance(getBaseContext()).refreshNotification(getBaseContext());

                        finish();
                    }
                });

        sendRequestWithDefaultProgress(op);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Empty text counts as 0 steps, so clearing the field shows the estimate for 0; "8000"
        // gives 8000.
        long num = TextUtils.isEmpty(text) ? 0 : Long.parseLong(s.toString());
        showCourseAndCalorie(num);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_target);
        setHomeUpEnabled(true);

        // The listener is added before showSavedTarget, so filling in the saved value also fills
        // the course and calorie views.
        this.stepCountEdit.addTextChangedListener(this);

        // Created before showSavedTarget, because setText on the editor fires afterTextChanged,
        // which reads this object.
        this.userInfo = new UserBasicInfo(this);

        showSavedTarget();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_save_only, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the save item triggers the request.
        if (id == R.id.menu_save) {
            submitTarget();
        }
        // The base handler still runs for every item, including save.
        return super.onOptionsItemSelected(item);
    }
}
