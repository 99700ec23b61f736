/*
 * Receives typed chat messages, stores each one, then offers it to the callbacks registered for
 * the sender's doctor type, newest first. If the message is still unread and no callback took it,
 * it posts an ongoing notification. Callbacks live in a static map keyed by doctor type, so
 * screens add and remove themselves through the static methods, and every handler instance shares
 * that map. Notifications use id 555 for a nonzero doctor type and 333 otherwise, and
 * clearNotifications cancels by the same ids.
 */
package me.garsavio.diabetes.chat;

import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;

import java.util.ArrayList;
import java.util.HashMap;

import me.garsavio.diabetes.activity.ChatActivity;
import me.garsavio.diabetes.common.DiabetesApp;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.Doctor;

/**
 * 消息处理
 * 
 */
public class MessageHandler extends AVIMTypedMessageHandler {
    private String tag = getClass().getSimpleName();
    private Context context;
    /**
     * Keyed by doctor type. A list is created on the first add for a type and is never taken out
     * of the map, so an emptied list stays as an empty entry.
     */
    public static HashMap<Integer, ArrayList<MessageReceivedCallback>> callbacks = new HashMap<Integer, ArrayList<MessageReceivedCallback>>();

    // -1 clears both notifications, 0 only the 333 one, anything else only the 555 one
    public static void clearNotifications(Context context, int type) {
        if (type == -1) {
            Utils.cancelNotification(context, 333);
            Utils.cancelNotification(context, 555);
        } else if (type == 0) {
            Utils.cancelNotification(context, 333);
        } else {
            Utils.cancelNotification(context, 555);
        }
    }

    public MessageHandler(Context context) {
        this.context = context;
    }

    /**
     * Return true to claim the message; that stops the later callbacks from being asked and
     * suppresses the notification.
     */
    public static interface MessageReceivedCallback {
        boolean consume(ChatMsg chatMsg, int type);
    }

    static public void addReceivedCallback(MessageReceivedCallback callback, int type) {
        if (!callbacks.containsKey(type)) {
            callbacks.put(type, new ArrayList<MessageReceivedCallback>());
        }
        // The same callback can be added twice, and each remove call drops only its first
        // occurrence.
        callbacks.get(type).add(callback);
    }

    static public void removeReceivedCallback(MessageReceivedCallback callback, int type) {
        if (callbacks.containsKey(type)) {
            callbacks.get(type).remove(callback);
        }
    }

    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation conv, AVIMClient client) {
        LogUtil.logDebug("on Message");
        DiabetesApp app = DiabetesApp.getInstance();

        ChatMsg msg = new ChatMsg(message);

        // read is the inverse of fromSelf, and the message is saved before any callback or
        // notification runs.
        msg.read = !msg.fromSelf;
        msg.save(app);
        LogUtil.logDebug("msg.read", msg.read);

        // Looked up by sender and receiver ids. Null when no doctor matches, which skips every
        // callback and makes the notification title the message text alone.
        Doctor doctor = Doctor.findByIds(context, msg.senderId, msg.receiveId);

        boolean consume = false;

        if (doctor != null && callbacks != null && callbacks.containsKey(doctor.doctorType)) {
            ArrayList<MessageReceivedCallback> list = callbacks.get(doctor.doctorType);
            if (list != null) {
                // Walks the list from the end, so the callback added last is asked first. For
                // example, with [A, B], B runs first and A runs only if B returns false.
                for (int i = list.size() - 1; i >= 0; --i) {
                    MessageReceivedCallback callback = list.get(i);
                    if (callback.consume(msg, doctor.doctorType)) {
                        consume = true;
                        break;
                    }
                }
            }
        }

        LogUtil.logDebug("msg.read after", msg.read);
        // Nothing is posted while the account is not logged in, even for an unread, unclaimed
        // message.
        if (!msg.read && !consume) {
            if (AccountUser.getInstance().logged) {
                CharSequence title = null;
                if (doctor == null) {
                    title = msg.getDisplayText();
                } else {
                    title = msg.senderName + ": " + msg.getDisplayText();
                }

                Intent intent = new Intent(context.getApplicationContext(), ChatActivity.class);
                // ChatActivity gets the doctor type, or 0 when no doctor matched; 0 is also the
                // case that picks notification 333 below.
                intent.putExtra("type", doctor != null ? doctor.doctorType : 0);
                LogUtil.logDebug("Message Handler show notification");

                if (doctor != null && doctor.doctorType != 0) {
                    Utils.showOngoingNotification(context, 555, intent, title);
                } else {
                    Utils.showOngoingNotification(context, 333, intent, title);
                }
            }
        }
    }

    @Override
    public void onMessageReceipt(AVIMTypedMessage message, AVIMConversation conv, AVIMClient client) {

    }

}
