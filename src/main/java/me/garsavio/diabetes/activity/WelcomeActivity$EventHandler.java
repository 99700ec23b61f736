/*
 * Drives the splash timer: each queued message either shows the loaded event image, enters the app
 * or opens the first-use pages. It reads the activity's fields directly, and drops every message
 * once active is false.
 */
package me.garsavio.diabetes.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class WelcomeActivity$EventHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeActivity$EventHandler(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(!activity.active) return;

		switch (msg.what) {
		case 1:
			// For example, with eventSeconds 2 the image stays for 2 × 1000 = 2000 ms before
			// message 2 enters the app.
			if(activity.hasEvent) {
				MobclickAgent.onEvent(activity.getBaseContext(), "show_event");
				activity.welcomeView.setVisibility(View.GONE);

				Message message = activity.handler.obtainMessage();
				message.what = 2;
				activity.handler.sendMessageDelayed(message, activity.eventSeconds * 1000);
			} else {
				WelcomeActivity.enterApp(activity);
			}
			break;
		case 2:
			WelcomeActivity.enterApp(activity);
			break;
		case 3:
			activity.launchActivity(FirstUsePagesActivity.class);
			break;
		}
	}

}
