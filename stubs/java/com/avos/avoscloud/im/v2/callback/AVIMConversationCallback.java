// Stands in for LeanCloud IM's AVIMConversationCallback: done(...) runs on the main thread; e is null on success.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {

   public abstract void done(AVIMException e);
}
