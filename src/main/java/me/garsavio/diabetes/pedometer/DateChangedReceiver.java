/*
 * On every broadcast it receives, calls updateSteps(1) on the shared RecordManager without looking
 * at the intent.
 */
package me.garsavio.diabetes.pedometer;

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
