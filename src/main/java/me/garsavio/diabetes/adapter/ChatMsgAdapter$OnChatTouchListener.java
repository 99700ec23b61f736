/*
 * Callbacks for a click or a long click on a single chat message.
 */
package me.garsavio.diabetes.adapter;

import me.garsavio.diabetes.chat.ChatMsg;

public interface ChatMsgAdapter$OnChatTouchListener {

    public void onMessageClick(ChatMsg msg);

    public void onMessageLongClick(ChatMsg msg);

}
