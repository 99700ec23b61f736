/*
 * On each broadcast it receives, it calls RecordManager's updateSteps with 1 and does nothing
 * else.
 */
package me.garsavio.diabetes.pedometercounter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.garsavio.diabetes.pedometer.data.RecordManager;

public class DateChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		RecordManager.getInstance().updateSteps(1);
	}

}
