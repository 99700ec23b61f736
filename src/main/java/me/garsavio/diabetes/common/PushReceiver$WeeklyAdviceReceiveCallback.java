/*
 * Listener that PushReceiver calls with the title of each weekly advice push message.
 */
package me.garsavio.diabetes.common;

public interface PushReceiver$WeeklyAdviceReceiveCallback {
	public void onWeeklyAdviceReceived(String newMessage);
}
