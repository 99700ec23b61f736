/*
 * Collects free-text feedback. A click on the send button trims the text and refuses an empty one
 * with a hint toast. Otherwise the text is posted as the single parameter content to the feedback
 * url. Only a JSON reply thanks the user and closes the screen. Failures go to the inherited
 * OperationCallback handling and leave the text in place for another try.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UrlHelper;

import org.json.JSONObject;

/**
 * Feedback screen opened from the settings tab: the text typed is posted to the feedback url,
 * then the screen thanks the user and closes.
 */
public class FeedbackActivity extends G7Activity implements View.OnClickListener {
    EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setHomeUpEnabled(true);
        this.contentEdit = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String content = this.contentEdit.getText().toString().trim();
        // Trimming comes first, so text made only of spaces is refused just like an empty box.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.getInstance().showToastById(R.string.feedback_hint);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        // The default progress indicator is shown while the request is running.
        sendRequestWithDefaultProgress(new Operation(UrlHelper.feedbackUrl(), params, new OperationCallback(this) {
            @Override
            public void handleJsonObject(JSONObject jsonObject) {
                ToastHelper.getInstance().showToastById(R.string.feedback_sent);
                finish();
            }
        }));
    }
}
