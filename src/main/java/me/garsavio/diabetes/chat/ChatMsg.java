/*
 * Represents one chat message as a database row and converts it to and from the messaging SDK's
 * typed messages. fillFromMessage takes status, type and content from a received message, and
 * takes sender and receiver from its attributes. toAVIMMessage goes the other way for sending.
 * save inserts a new row or updates the existing one by uid, and readCursor reads a row back by
 * column position. The static queries fetch messages where a given id is the sender or the
 * receiver.
 */
package me.garsavio.diabetes.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.garsavio.base.database.SQLitable;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.DiabetesApp;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.util.EmotionUtils;

public class ChatMsg extends SQLitable {

    /**
     * -1 means not yet stored; save replaces it with the row id returned by the insert.
     */
    public long uid = -1;

    public String messageId;

    public long timestamp;

    public String senderId;

    public String receiveId;

    public String senderName;

    public String receiveName;

    /**
     * Takes 0, 1 or 3 in this code: fillFromMessage sets 1 for sent, receipt or none status and 3
     * otherwise, and markAsRead turns an old 0 into 3.
     */
    public int status = 0;

    /**
     * 1 is text, 2 image and 3 audio, as used by the switches below; the default is text.
     */
    public int type = 1;

    public boolean read = false;

    public boolean fromSelf;

    public String content;

    public String nativePath;

    public int duration = 0;

    public ChatMsg() {
    }

    public ChatMsg(AVIMTypedMessage rawMsg) {
        fillFromMessage(rawMsg);
    }

    /**
     * Fetches the newest count rows by timestamp and reverses them to oldest first; with count 20
     * and 50 stored rows, the 20 most recent come back earliest first.
     */
    public static ArrayList getRecentMessages(Context context, int count, String convId) {
        DiabetesDb db = DiabetesDb.getInstance(context);
        String sql = "senderId=? or receiveId=?";
        ArrayList msgs = db.queryEntities(ChatMsg.class, sql, new String[]{
                convId, convId}, null, null, "timestamp desc",
                String.valueOf(count));
        Collections.reverse(msgs);
        return msgs;
    }

    /**
     * Returns null when the id has no messages.
     */
    public static ChatMsg getLatestMessage(Context context, String convId) {
        DiabetesDb db = DiabetesDb.getInstance(context);
        String condition = "senderId=? or receiveId=?";
        List msgs = db.queryListWithLimit(ChatMsg.class, condition, new String[]{convId, convId}, null, null, "timestamp desc",
                "1");
        ChatMsg msg = null;
        if (!msgs.isEmpty()) {
            msg = (ChatMsg) msgs.get(0);
        }
        return msg;
    }

    public static void deleteByUid(Context context, long uid) {
        DiabetesDb db = DiabetesDb.getInstance(context);
        String whereClause = "uid=?";
        String[] selectionArgs = new String[]{
                String.valueOf(uid)
        };
        db.delete(ChatMsg.class, whereClause, selectionArgs);
    }

    public static void markAsRead(Context context, List msgs) {
        for (ChatMsg msg : (List<ChatMsg>) msgs) {
            msg.read = true;
            if (msg.status == 0) {
                // 1000*60*2 is 120000 ms. A message still at status 0 after two minutes, either
                // way from now, is set to 3; one sent 30 s ago stays at 0.
                if (Math.abs(System.currentTimeMillis() - msg.timestamp) >= 1000 * 60 * 2) {
                    msg.status = 3;
                }
            }
            msg.save(context);
        }
    }

    /**
     * readCursor indexes by this column order, so a new column has to be placed at the same
     * position in both.
     */
    public static String getCreateTableSql() {
        return "create table if not exists ChatMsg (uid integer primary key autoincrement, id text, timestamp int, convid text, senderId text, status int, type int, read int, come int, content text, duration int,receiveId text,senderName text,receiveName text,nativePath text)";
    }

    @Override
    public ContentValues toContentValues() {
        // uid is left out so the database assigns it on insert; convid is never written.
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        values.put("id", messageId);
        values.put("senderId", senderId);
        values.put("status", status);
        values.put("type", type);
        values.put("read", read ? 1 : 0);
        values.put("come", fromSelf ? 1 : 0);
        values.put("content", content);
        values.put("duration", duration);
        values.put("receiveId", receiveId);
        values.put("senderName", senderName);
        values.put("receiveName", receiveName);
        values.put("nativePath", nativePath);
        return values;
    }

    /**
     * Returns null for a type other than 1, 2 or 3, or when the image or audio file at nativePath
     * cannot be read, because the IOException is caught and msg stays null.
     */
    public AVIMTypedMessage toAVIMMessage(Map attrs) {
        AVIMTypedMessage msg = null;
        switch (type) {
            case 1:
                msg = new AVIMTextMessage();
                AVIMTextMessage rawTextMsg = (AVIMTextMessage) msg;
                rawTextMsg.setText(content);
                rawTextMsg.setAttrs(attrs);
                break;
            case 2:
                try {
                    msg = new AVIMImageMessage(nativePath);
                    AVIMImageMessage rawImageMsg = (AVIMImageMessage) msg;
                    rawImageMsg.setAttrs(attrs);
                } catch (IOException ex) {
                }
                break;
            case 3:
                try {
                    msg = new AVIMAudioMessage(nativePath);
                    AVIMAudioMessage rawAudioMsg = (AVIMAudioMessage) msg;
                    // Puts duration into the caller's attrs map itself, so that map must be
                    // non-null and mutable; fillFromMessage reads it back from the same key.
                    attrs.put("duration", duration);
                    rawAudioMsg.setAttrs(attrs);
                } catch (IOException ex) {
                }
                break;
            default:
                break;
        }

        if (msg != null) {
            msg.setMessageId(messageId);
            msg.setTimestamp(timestamp);
        }

        return msg;
    }

    public void save(Context context) {
        // Locking on the message keeps two threads from both seeing uid -1 and inserting the same
        // message twice.
        synchronized (this) {
            DiabetesDb db = DiabetesDb.getInstance(context);
            if (uid == -1) {
                uid = db.insert(this);
            } else {
                String whereClause = "uid=?";
                String[] selectionArgs = new String[]{
                        String.valueOf(uid)
                };
                db.updateOrInsert(this, whereClause, selectionArgs);
            }
        }
    }

    @Override
    public void readCursor(Cursor cursor) {
        int idx = 0;
        // Reads by position, relying on the query returning every column in the order
        // getCreateTableSql declares.
        uid = cursor.getLong(idx++);
        messageId = cursor.getString(idx++);
        timestamp = cursor.getLong(idx++);
        // the convid column is not read
        idx++;
        senderId = cursor.getString(idx++);
        status = cursor.getInt(idx++);
        type = cursor.getInt(idx++);
        read = cursor.getInt(idx++) == 1;
        fromSelf = cursor.getInt(idx++) == 1;
        content = cursor.getString(idx++);
        duration = cursor.getInt(idx++);
        receiveId = cursor.getString(idx++);
        senderName = cursor.getString(idx++);
        receiveName = cursor.getString(idx++);
        nativePath = cursor.getString(idx++);

    }

    public void fillFromMessage(AVIMTypedMessage rawMsg) {
        switch (rawMsg.getMessageStatus()) {
            case AVIMMessageStatusSent:
            case AVIMMessageStatusReceipt:
            case AVIMMessageStatusNone:
                this.status = 1;
                break;
            default:
                this.status = 3;
                break;
        }
        messageId = rawMsg.getMessageId();
        timestamp = rawMsg.getTimestamp();
        // type is the ordinal of the SDK's reserved-type enum for this message, so cases 1 to 3
        // below depend on that enum's order.
        type = AVIMReservedMessageType.getAVIMReservedMessageType(rawMsg.getMessageType()).ordinal();
        Map attrs = null;
        switch (type) {
            case 1:
                AVIMTextMessage rawTextMsg = (AVIMTextMessage) rawMsg;
                content = rawTextMsg.getText();
                attrs = rawTextMsg.getAttrs();
                break;
            case 2:
                AVIMImageMessage rawImageMsg = (AVIMImageMessage) rawMsg;
                content = rawImageMsg.getFileUrl();
                attrs = rawImageMsg.getAttrs();
                break;
            case 3:
                AVIMAudioMessage rawAudioMsg = (AVIMAudioMessage) rawMsg;
                content = rawAudioMsg.getFileUrl();
                attrs = rawAudioMsg.getAttrs();
                if (attrs != null && attrs.containsKey("duration")) {
                    // The value is parsed through its text form and truncated: a duration of 12.7
                    // becomes 12, and a text value of "8" becomes 8.
                    duration = Double.valueOf(attrs.get("duration").toString()).intValue();
                }
                break;
            default:
                break;
        }
        // Other types, and messages sent without attributes, read as a map without the keys.
        if (attrs == null) {
            attrs = Collections.EMPTY_MAP;
        }

        // String.valueOf turns a missing key into the text "null", so these four fields are never
        // null after this method.
        senderId = String.valueOf(attrs.get("msgSenderId"));
        senderName = String.valueOf(attrs.get("msgSenderName"));
        receiveId = String.valueOf(attrs.get("msgReceiveId"));
        receiveName = String.valueOf(attrs.get("msgReceiveName"));
        String userId = ChatHelper.getCurrentUserId();
        fromSelf = (senderId != null && !senderId.equals(userId));

    }

    /**
     * Gives the one-line preview: text as it is, or a fixed resource string for text containing an
     * emotion code, for images, for audio and for other types.
     */
    public CharSequence getDisplayText() {
        Context context = DiabetesApp.getInstance();
        String msg = "";
        switch (type) {
            case 1:
                msg = content;
                if (EmotionUtils.containsEmotionCode(content)) {
                    msg = context.getString(R.string.chat_content_emotion);
                }
                break;
            case 2:
                msg = context.getString(R.string.chat_content_image);
                break;
            case 3:
                msg = context.getString(R.string.chat_content_audio);
                break;
            default:
                msg = context.getString(R.string.chat_contenr_unknown_type);
        }
        return msg;
    }

}
