/*
 * Reloads the chat history for the activity's current doctor on a background request, sized by the
 * activity's messageCount. doRequest fetches the recent messages and marks them read. onError is
 * the completion hook and receives null on success. It stops the pull-to-refresh spinner, replaces
 * the activity's list and the adapter's contents, then positions the list at the bottom or at the
 * edge of the older messages just loaded.
 */
package me.garsavio.diabetes.activity;

import android.content.Context;

import java.util.ArrayList;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.chat.ChatMsg;
import me.garsavio.diabetes.chat.NetAsyncTask;
import me.garsavio.diabetes.common.ToastHelper;

class ChatActivity$GetDataTask extends NetAsyncTask {
    final ChatActivity activity;
    ArrayList messages;
    /**
     * The constructor always overwrites this default.
     */
    boolean scrollToBottom = true;

    ChatActivity$GetDataTask(ChatActivity chatActivity, Context context, boolean showProgress, boolean scrollToBottom) {
        super(context, showProgress);
        this.activity = chatActivity;
        this.scrollToBottom = scrollToBottom;
        // The activity's progress dialog is attached only when the caller asks for one.
        if (showProgress) {
            setProgressDialog(chatActivity.getProgressDialog());
        }
    }

    @Override
    protected void doRequest() {
        // messageCount is read when the request runs, so it reflects the latest pull.
        this.messages = ChatMsg.getRecentMessages(this.activity, this.activity.messageCount, this.activity.doctor.doctorId);
        ChatMsg.markAsRead(this.activity, this.messages);
    }

    // Called with a null exception when the request succeeded
    @Override
    protected void onError(Exception exception) {
        // The refresh header is reset whether or not the request failed.
        this.activity.listView.onRefreshComplete();
        if (exception == null) {
            // The row count is captured before the list is replaced, so it is the number of
            // messages shown before this load.
            int count = this.activity.adapter.getCount();
            this.activity.messages = this.messages;
            int size = this.activity.messages.size();
            this.activity.adapter.setMessages(this.activity.messages);
            if (this.scrollToBottom) {
                this.activity.listView.setSelection(this.activity.adapter.getCount() - 1);
                return;
            }
            // Example: 20 rows shown and 40 loaded gives selection 19, the last of the 20 older
            // rows, so the previously first message sits just below.
            this.activity.listView.setSelection((size - count) - 1);
            // Equal sizes mean the larger window returned nothing older. The selection above is
            // then -1 and a toast tells the user.
            if (count == size) {
                ToastHelper.getInstance().showToastById(R.string.chat_no_older_messages);
            }
        }
    }
}
