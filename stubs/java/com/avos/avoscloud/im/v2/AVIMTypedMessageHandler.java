// Stands in for LeanCloud IM's AVIMTypedMessageHandler: receives, on the main thread, the messages sent to an open client.
package com.avos.avoscloud.im.v2;

public abstract class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {

   public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
   }

   public void onMessageReceipt(T message, AVIMConversation conversation, AVIMClient client) {
   }
}
