// Stands in for LeanCloud IM's AVIMConversationCreatedCallback: done(...) runs on the main thread; e is null on success.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCreatedCallback {

   public abstract void done(AVIMConversation conversation, AVIMException e);
}
