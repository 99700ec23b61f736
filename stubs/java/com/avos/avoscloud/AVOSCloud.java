// Stands in for LeanCloud's AVOSCloud: the IM replacement (im.v2) runs in this process and needs no keys.
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public class AVOSCloud {

   public static void initialize(Context context, String appId, String appKey) {
      // Only logs, unlike LeanCloud's AVOSCloud, which sets up the SDK with these keys.
      Log.i("AVOSCloud", "initialize " + appId);
   }
}
