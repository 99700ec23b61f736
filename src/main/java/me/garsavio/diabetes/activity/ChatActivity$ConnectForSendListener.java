/*
 * Carries one pending message across a connection attempt, holding both its stored ChatMsg row and
 * its typed message until the result arrives.
 */
package me.garsavio.diabetes.activity;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import me.garsavio.diabetes.chat.ChatHelper;
import me.garsavio.diabetes.chat.ChatMsg;

/**
 * Called after connecting for a pending send. On success it sends the held message; on failure the
 * message is stored as failed and is not sent.
 */
class ChatActivity$ConnectForSendListener implements ChatHelper.ConverConnListener {
    final ChatActivity activity;
    final AVIMTypedMessage message;
    final ChatMsg msg;

    ChatActivity$ConnectForSendListener(ChatActivity chatActivity, ChatMsg chatMsg, AVIMTypedMessage aVIMTypedMessage) {
        this.activity = chatActivity;
        this.msg = chatMsg;
        this.message = aVIMTypedMessage;
    }

    @Override
    public void onResult(boolean connected) {
        // The row and the typed message are passed on together, because the send result later
        // updates the row from the typed message (its file URL and timestamp).
        if (connected) {
            ChatActivity.accessSendToConversation(this.activity, this.msg, this.message);
        } else {
            this.activity.markSendFailed(this.msg);
        }
    }
}
