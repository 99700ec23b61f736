/*
 * Listens to every touch the chat container dispatches, so the chat's action mode can be closed
 * from anywhere on the screen.
 */
package me.garsavio.diabetes.activity;

import android.view.MotionEvent;

import me.garsavio.diabetes.chat.ui.ChatContainer;

/**
 * A touch-down anywhere in the container ends an open action mode.
 */
class ChatActivity$ActionModeTouchHandler implements ChatContainer.OnDispatchTouchEvent {
    final ChatActivity activity;

    ChatActivity$ActionModeTouchHandler(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onDispatchTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN is acted on, so the moves and lift of the same gesture do not call
        // finish again. actionMode is null when no mode is open.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.activity.actionMode != null) {
            this.activity.actionMode.finish();
        }
    }
}
