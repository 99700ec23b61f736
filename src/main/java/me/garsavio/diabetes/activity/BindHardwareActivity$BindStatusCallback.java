/*
 * Handles the bind-status reply for a BindHardwareActivity. It records on the activity whether a
 * device is bound, then has the activity redraw for that state through accessUpdateBindState.
 */
package me.garsavio.diabetes.activity;

import me.garsavio.base.network.OperationCallback;

import org.json.JSONObject;

class BindHardwareActivity$BindStatusCallback extends OperationCallback {
	final BindHardwareActivity activity;

	BindHardwareActivity$BindStatusCallback(
			BindHardwareActivity bindHardwareActivity) {
		super();
		activity = bindHardwareActivity;
	}

	@Override
	public void handleJsonObject(JSONObject object) {
		// Any non-empty JSON object counts as bound. An empty object means no device.
		activity.setBound(object.length() != 0);
		BindHardwareActivity.accessUpdateBindState(activity, activity.bound.booleanValue());
	}
}
