// Stands in for Getui's PushManager: initialize gives this install a client id; pushes reach PushReceiver as broadcasts a test sends.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class PushManager {

   private static final PushManager instance = new PushManager();

   private String clientId;

   public static PushManager getInstance() {
      return instance;
   }

   public void initialize(Context context) {
      if (this.clientId == null) {
         // Made locally and at once, unlike Getui, whose client id comes later from its server.
         this.clientId = UUID.randomUUID().toString().replace("-", "");
      }
      Log.i("PushManager", "client id " + this.clientId);
   }

   /** null until initialize has run. */
   public String getClientid(Context context) {
      return this.clientId;
   }
}
