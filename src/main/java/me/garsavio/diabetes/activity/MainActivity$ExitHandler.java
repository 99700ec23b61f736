/*
 * Clears MainActivity's exitPending flag whenever it receives a message, whatever the message
 * holds, so a pending exit request lapses once the message is delivered.
 */
package me.garsavio.diabetes.activity;

import android.os.Handler;
import android.os.Message;

class MainActivity$ExitHandler extends Handler {
    final MainActivity activity;

    MainActivity$ExitHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.exitPending = false;
    }
}
