// Stands in for LeanCloud IM's AVIMConversation: one client's view of a conversation; sending delivers to the other members' open clients.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMConversation {

   final AVIMClient client;
   final String conversationId;
   final List<String> members;
   final Map<String, Object> attrs;

   AVIMConversation(AVIMClient client, String conversationId, List<String> members, Map<String, Object> attrs) {
      this.client = client;
      this.conversationId = conversationId;
      this.members = members;
      this.attrs = attrs;
   }

   /** The value a query key names: "m" the members, "attr.x" the attribute x. */
   Object field(String key) {
      if ("m".equals(key)) {
         return this.members;
      }
      return key.startsWith("attr.") ? this.attrs.get(key.substring(5)) : null;
   }

   /**
    * Gives the message an id, the send time and status sent, then hands a copy to the registered
    * handlers for each other member whose client is open. Fails when this client is not open.
    */
   public void sendMessage(AVIMTypedMessage message, final AVIMConversationCallback callback) {
      if (!this.client.open) {
         message.status = AVIMTypedMessage.AVIMMessageStatus.AVIMMessageStatusFailed;
         AVIMClient.post(() -> callback.done(AVIMClient.notOpen()));
         return;
      }
      message.messageId = UUID.randomUUID().toString();
      message.timestamp = System.currentTimeMillis();
      message.status = AVIMTypedMessage.AVIMMessageStatus.AVIMMessageStatusSent;
      AVIMClient.post(() -> callback.done(null));
      for (String member : this.members) {
         final AVIMClient receiver = AVIMClient.clients.get(member);
         if (receiver != null && receiver != this.client && receiver.open) {
            final AVIMTypedMessage copy = message.copy();
            final AVIMConversation view = new AVIMConversation(receiver, this.conversationId, this.members, this.attrs);
            AVIMClient.post(() -> AVIMMessageManager.deliver(copy, view, receiver));
         }
      }
   }
}
