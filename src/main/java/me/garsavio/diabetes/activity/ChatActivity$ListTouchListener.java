/*
 * Touch listener on the chat message list. A tap on the messages dismisses the input fragment's
 * panel without consuming the touch.
 */
package me.garsavio.diabetes.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch-down on the list closes the input panel if it is shown.
 */
class ChatActivity$ListTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatActivity$ListTouchListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The panel state is checked first, so hidePanel runs only when a panel is showing, and
        // only on the first event of a gesture.
        if (this.activity.inputFragment.isPanelShown() && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.inputFragment.hidePanel();
        }
        // Returning false lets the list still scroll and handle clicks.
        return false;
    }
}
