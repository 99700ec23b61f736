/*
 * Shows whether a glucose meter is bound and offers the next step. The bound flag starts from a
 * cached preference and drives updateBindState, which picks title, hint, button label, logo and
 * success hint from parallel two-entry arrays. A status request whose callback receives this
 * activity is then sent. A new intent with a "tag" extra overrides the flag, saves it and redraws.
 * onClickBind opens the QR scanner when unbound, or the glucose log when bound.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.QRcode.CaptureActivity;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Constants;
import me.garsavio.diabetes.common.UrlHelper;

public class BindHardwareActivity extends G7Activity {

    /**
     * Index 0 holds the unbound text and index 1 the bound text in all three arrays.
     */
    private String[] titles = { "鱼跃309血糖仪背面", "绑定成功" };
    private String[] hints = { "点击下方“绑定血糖仪”\n扫描二维码绑定或输入SN码绑定", "血糖仪已经与糖管家绑定成功\n血糖仪的数据会自动上传到APP" };
    private String[] buttonLabels = { "绑定血糖仪", "查看历史数据" };

    TextView bindTitleView;

    TextView bindSuccessHintView;

    TextView bindHintView;

    TextView bindButtonView;

    ImageView logoView;

    /**
     * Set in onCreate from the cached preference. onClickBind and onNewIntent unbox it, so it has
     * to be non-null before they run.
     */
    Boolean bound;

    // Lets the bind status callback refresh the views.
    static void accessUpdateBindState(BindHardwareActivity activity, boolean bound) {
        activity.updateBindState(bound);
    }

    private void updateBindState(boolean bound) {

        bindSuccessHintView.setVisibility(bound ? View.VISIBLE : View.INVISIBLE);
        bindTitleView.setText(bound ? titles[1] : titles[0]);
        bindHintView.setText(bound ? hints[1] : hints[0]);
        bindButtonView.setText(bound ? buttonLabels[1] : buttonLabels[0]);
        logoView.setImageResource(bound ? R.drawable.ic_meter_bound : R.drawable.ic_meter_unbound);
    }

    /**
     * Persists the flag under the basic-info key so the next onCreate starts from this value. It
     * does not redraw, so onNewIntent follows it with updateBindState.
     */
    final void setBound(boolean bound) {
        this.bound = bound;

        String key = Constants.getBasicInfoKey();
        PreferenceUtils.putValues(this, key, "bind_glucose_hardware", bound);
    }

    private void requestBindStatus() {

        Operation operation = new Operation(UrlHelper.glucoseDeviceStatusUrl(), new BindHardwareActivity$BindStatusCallback(this));

        sendRequest(operation);
    }

    public void onClickBind(View view) {
        if (!bound) {
            launchActivity(CaptureActivity.class);
        } else {
            // go to glucose measured data.
            MobclickAgent.onEvent(this, "click_bind_success_data");
            launchActivity(LogActivity.class, "glucose_tab", true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_hardware);

        setHomeUpEnabled(true);

        // The cached value, false when absent, draws the screen at once while the server status is
        // fetched.
        Boolean bound = (Boolean) PreferenceUtils.getValue(this, Constants.getBasicInfoKey(), "bind_glucose_hardware", false);
        this.bound = bound.booleanValue();
        updateBindState(bound);

        requestBindStatus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("tag")) {
            boolean tag = intent.getBooleanExtra("tag", false);
            // Only a changed value is saved and redrawn. An equal tag is ignored.
            if (tag != bound) {
                setBound(tag);
                updateBindState(bound);
            }
        }
    }

}
