package me.garsavio.diabetes.activity;

import android.os.Handler;
import android.os.Message;

class MainActivity$1 extends Handler {
    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.exitPending = false;
    }
}
