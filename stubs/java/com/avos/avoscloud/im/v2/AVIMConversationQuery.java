// Stands in for LeanCloud IM's AVIMConversationQuery: finds this process's conversations by equal values and member sets.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AVIMConversationQuery {

   private final AVIMClient client;
   private final Map<String, Object> equalTo = new HashMap<String, Object>();
   private final Map<String, Collection<?>> containsAll = new HashMap<String, Collection<?>>();

   AVIMConversationQuery(AVIMClient client) {
      this.client = client;
   }

   public AVIMConversationQuery whereEqualTo(String key, Object value) {
      this.equalTo.put(key, value);
      return this;
   }

   public AVIMConversationQuery whereContainsAll(String key, Collection<?> values) {
      this.containsAll.put(key, new ArrayList<Object>(values));
      return this;
   }

   /** Matches, oldest first, as the querying client's views; fails when that client is not open. */
   public void findInBackground(final AVIMConversationQueryCallback callback) {
      if (!this.client.open) {
         AVIMClient.post(() -> callback.done(null, AVIMClient.notOpen()));
         return;
      }
      final List<AVIMConversation> found = new ArrayList<AVIMConversation>();
      for (AVIMConversation conversation : AVIMClient.conversations) {
         if (matches(conversation)) {
            found.add(new AVIMConversation(this.client, conversation.conversationId, conversation.members, conversation.attrs));
         }
      }
      AVIMClient.post(() -> callback.done(found, null));
   }

   private boolean matches(AVIMConversation conversation) {
      for (Map.Entry<String, Object> entry : this.equalTo.entrySet()) {
         // Only "m" and keys starting with "attr." name a value in this stub; any other key reads
         // as null here, so it matches only a null value, while the real service can also query
         // other stored conversation fields.
         if (!Objects.equals(conversation.field(entry.getKey()), entry.getValue())) {
            return false;
         }
      }
      for (Map.Entry<String, Collection<?>> entry : this.containsAll.entrySet()) {
         Object value = conversation.field(entry.getKey());
         if (!(value instanceof Collection) || !((Collection<?>) value).containsAll(entry.getValue())) {
            return false;
         }
      }
      return true;
   }
}
