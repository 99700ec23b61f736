/*
 * Lets the user type a meter serial number and submit it to bind the device. The activity watches
 * the edit field's text and enables the confirm button only at exactly 16 characters. Confirming
 * posts the text as "serialNumber" to the bind URL, with a callback given this activity, while a
 * submitting message shows.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.widget.DeletableEdittext;

public class BindHardwareSNActivity extends G7Activity implements TextWatcher {
    DeletableEdittext serialNumberEdit;

    TextView confirmButton;

    public void onClickConfirm(View v) {

        HashMap<String, String> params = new HashMap<String, String>();
        // The text is sent as typed, with no trimming or length check here; the length gate lives
        // in onTextChanged.
        params.put("serialNumber", serialNumberEdit.getText().toString());

        Operation operation = new Operation(UrlHelper.glucoseDeviceBindUrl(), params, new BindHardwareSNActivity$BindCallback(this, this));

        this.sendRequestWithMessage(operation, R.string.submitting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_hardware_sn);

        this.setHomeUpEnabled(true);
        serialNumberEdit.setPlainTextMode();
        serialNumberEdit.setup(R.string.sn_title, R.string.sn_hint, 16, false);
        serialNumberEdit.addTextWatcher(this);
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, 15 characters leave the button disabled, 16 enable it, and deleting one
        // disables it again. The button's state before the first edit comes from the layout.
        if (s.length() == 16) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }
}
