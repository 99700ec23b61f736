/*
 * Acts on the option picked in the dialog shown for one chat message, which is held in msg.
 */
package me.garsavio.diabetes.activity;

import me.garsavio.diabetes.chat.ChatMsg;
import me.garsavio.diabetes.chat.ChoiceDialog;

/**
 * Choice 0 resends; any other index deletes the message.
 */
class ChatActivity$MessageChoiceListener implements ChoiceDialog.OnChoiceClickListener {
    final ChatActivity activity;
    final ChatMsg msg;

    ChatActivity$MessageChoiceListener(ChatActivity chatActivity, ChatMsg chatMsg) {
        this.activity = chatActivity;
        this.msg = chatMsg;
    }

    @Override
    public void onChoiceClick(int which) {
        // The indices follow the dialog's option order, so reordering its options means changing
        // this test.
        if (which == 0) {
            this.activity.resendMessage(this.msg);
        } else {
            ChatActivity.accessDeleteMessage(this.activity, this.msg);
        }
    }
}
