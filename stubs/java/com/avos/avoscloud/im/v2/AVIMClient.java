// Stands in for LeanCloud IM's AVIMClient: an in-process IM service; clients, conversations and delivery live in this process.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMClient {

   static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();
   /** Every conversation created in this process, held as its creator's view. */
   static final List<AVIMConversation> conversations = new ArrayList<AVIMConversation>();

   private final String clientId;
   boolean open;

   private AVIMClient(String clientId) {
      this.clientId = clientId;
   }

   public static AVIMClient getInstance(String clientId) {
      AVIMClient client = clients.get(clientId);
      if (client == null) {
         client = new AVIMClient(clientId);
         clients.put(clientId, client);
      }
      return client;
   }

   /** Every callback and delivery runs later on the main thread. */
   static void post(Runnable runnable) {
      new Handler(Looper.getMainLooper()).post(runnable);
   }

   static AVIMException notOpen() {
      return new AVIMException("client not open");
   }

   public String getClientId() {
      return this.clientId;
   }

   /** Fails without a client id; otherwise the client is open (receives messages) until close. */
   public void open(final AVIMClientCallback callback) {
      final AVIMException error = TextUtils.isEmpty(this.clientId) ? new AVIMException("no client id") : null;
      this.open = error == null;
      post(() -> callback.done(this, error));
   }

   public void close(final AVIMClientCallback callback) {
      this.open = false;
      post(() -> callback.done(this, null));
   }

   public AVIMConversationQuery getQuery() {
      return new AVIMConversationQuery(this);
   }

   /** The creator is always a member. */
   public void createConversation(List<String> memberIds, Map<String, Object> attrs, final AVIMConversationCreatedCallback callback) {
      if (!this.open) {
         post(() -> callback.done(null, notOpen()));
         return;
      }
      List<String> members = new ArrayList<String>(memberIds);
      if (!members.contains(this.clientId)) {
         members.add(this.clientId);
      }
      final AVIMConversation conversation = new AVIMConversation(this, UUID.randomUUID().toString(), members,
            attrs == null ? new HashMap<String, Object>() : new HashMap<String, Object>(attrs));
      conversations.add(conversation);
      post(() -> callback.done(conversation, null));
   }
}
