// Stands in for LeanCloud IM's AVIMMessageManager: one handler per message class, shared by every client of this process.
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AVIMMessageManager {

   private static final Map<Class<?>, AVIMTypedMessageHandler> handlers = new LinkedHashMap<Class<?>, AVIMTypedMessageHandler>();

   /** A later handler for the same class replaces the earlier one (as when the app starts again). */
   public static void registerMessageHandler(Class<? extends AVIMTypedMessage> messageClass, AVIMTypedMessageHandler<?> handler) {
      handlers.put(messageClass, handler);
   }

   @SuppressWarnings("unchecked")
   static void deliver(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
      for (Map.Entry<Class<?>, AVIMTypedMessageHandler> entry : new ArrayList<Map.Entry<Class<?>, AVIMTypedMessageHandler>>(handlers.entrySet())) {
         if (entry.getKey().isInstance(message)) {
            entry.getValue().onMessage(message, conversation, client);
         }
      }
   }
}
