package me.garsavio.diabetes.activity;

import android.view.MotionEvent;

import me.garsavio.diabetes.chat.ui.ChatContainer;

/**
 * A touch-down anywhere in the container (action 0 is ACTION_DOWN) ends an open action mode.
 */
class ChatActivity$ActionModeTouchHandler implements ChatContainer.OnDispatchTouchEvent {
    final ChatActivity activity;

    ChatActivity$ActionModeTouchHandler(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onDispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0 && this.activity.actionMode != null) {
            this.activity.actionMode.finish();
        }
    }
}
