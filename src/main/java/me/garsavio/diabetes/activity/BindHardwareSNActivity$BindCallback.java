/*
 * Response handler for a serial number typed into BindHardwareSNActivity. Any JSON reply is
 * treated as success and leads back to BindHardwareActivity. Errors fall through to the handling
 * inherited from OperationCallback, which is built with the host activity.
 */
package me.garsavio.diabetes.activity;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;

import org.json.JSONObject;

class BindHardwareSNActivity$BindCallback extends OperationCallback {
	final BindHardwareSNActivity activity;

	BindHardwareSNActivity$BindCallback(
			BindHardwareSNActivity bindHardwareSNActivity,
			G7Activity g7Activity) {
		super(g7Activity);
		activity = bindHardwareSNActivity;
	}

	@Override
	public void handleJsonObject(JSONObject object) {
		ToastHelper.getInstance().showToastById(R.string.bind_success);
		// Passes tag=true so BindHardwareActivity, in onNewIntent, can record the device as bound
		// and refresh its views.
		activity.launchActivity(BindHardwareActivity.class,
				"tag", Boolean.valueOf(true));
	}
}
