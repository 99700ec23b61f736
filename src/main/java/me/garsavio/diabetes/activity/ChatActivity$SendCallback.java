/*
 * Completes one send started by ChatActivity. The local row msg is updated from the outcome and
 * from the typed message that was sent. The row is then persisted, and the message list is redrawn
 * and scrolled to its last item.
 */
package me.garsavio.diabetes.activity;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.chat.ChatHelper;
import me.garsavio.diabetes.chat.ChatMsg;
import me.garsavio.diabetes.common.ToastHelper;

/**
 * Send result for one message. The row is saved and the list refreshed on both outcomes.
 */
class ChatActivity$SendCallback extends AVIMConversationCallback {
    final ChatActivity activity;
    final AVIMTypedMessage message;
    final ChatMsg msg;

    ChatActivity$SendCallback(ChatActivity chatActivity, ChatMsg chatMsg, AVIMTypedMessage aVIMTypedMessage) {
        this.activity = chatActivity;
        this.msg = chatMsg;
        this.message = aVIMTypedMessage;
    }

    @Override
    public void done(AVIMException aVIMException) {
        // Failure stores status 3 and shows a toast.
        if (!ChatHelper.checkResult(aVIMException)) {
            this.msg.status = 3;
            ToastHelper.getInstance().showToastById(R.string.chat_send_failed);
        } else {
            // Success stores status 1. Audio and image rows swap their content for the uploaded
            // file URL, and the message timestamp replaces the local one.
            this.msg.status = 1;
            // The file URL comes from the typed message after the send, and it replaces whatever
            // content the row held before. Text messages keep their content unchanged.
            if (this.message instanceof AVIMAudioMessage) {
                this.msg.content = ((AVIMAudioMessage) this.message).getFileUrl();
            } else if (this.message instanceof AVIMImageMessage) {
                this.msg.content = ((AVIMImageMessage) this.message).getFileUrl();
            }
            this.msg.timestamp = this.message.getTimestamp();
        }
        // Saving after both branches keeps the stored status in step with what the list shows. The
        // adapter refresh comes after it, so the row is drawn with its new status.
        this.msg.save(this.activity);
        this.activity.adapter.notifyDataSetChanged();
        // Selecting the last index scrolls to the newest row, so the message just handled stays in
        // view.
        this.activity.listView.setSelection(this.activity.adapter.getCount() - 1);
    }
}
