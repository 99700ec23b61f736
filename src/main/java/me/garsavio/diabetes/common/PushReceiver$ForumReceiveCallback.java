/*
 * Listener that PushReceiver calls with the title of each forum push message.
 */
package me.garsavio.diabetes.common;

public interface PushReceiver$ForumReceiveCallback {
	public void onForumMessage(String content);
}
