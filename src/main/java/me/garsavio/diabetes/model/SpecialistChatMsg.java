/*
 * Holds a specialist's advice message with a read flag and stores it in a SpecialistChatMsg table
 * keyed by the server id. Messages come from JSON through fromJson, are listed or cleared with
 * listAll and deleteAll, and findLatest picks the one with the highest id. markAllRead flips
 * unread messages to read and writes each changed one back through updateInDb.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import me.garsavio.base.database.SQLitable;

import org.json.JSONObject;

public class SpecialistChatMsg extends SQLitable {

    public int id;

    public String content = "";

    public String time = "";
    
    /**
     * 0 means unread and 1 read; fromJson does not set it, so a message built from JSON starts at
     * 0.
     */
    public int isRead = 0;

    public SpecialistChatMsg() {
    }

    public SpecialistChatMsg(JSONObject json) {
        fromJson(json);
    }

    public static SpecialistChatMsg findLatest(Context context) {
        final DiabetesDb db = DiabetesDb.getInstance(context);
        // The ordering text carries limit 1, so at most the highest-id row comes back; a null or
        // empty result gives null.
        final ArrayList records = db.queryList(SpecialistChatMsg.class, null, null, null, null, "id desc limit 1");
        if (records == null || records.size() == 0) {
            return null;
        }
        return (SpecialistChatMsg) records.get(0);
    }
    
    public static void markAllRead(Context context, ArrayList msgs){
        // Only messages still at 0 are changed and written, one database call each; ones already
        // read are skipped.
        for(int i = 0 ; i < msgs.size() ; i++){
            if(0 == ((SpecialistChatMsg)msgs.get(i)).isRead){
                ((SpecialistChatMsg)msgs.get(i)).isRead = 1;
                ((SpecialistChatMsg)msgs.get(i)).updateInDb(context);
            }
            
        }
    }

    public static String getCreateTableSql() {
        final StringBuilder sb = new StringBuilder();

        sb.append("create table if not exists ").append("SpecialistChatMsg").append(" (");
        sb.append("id").append(" integer primary key,");
        sb.append("content").append(" text,");
        sb.append("time").append(" text,");
        sb.append("isRead int");
        sb.append(") ");

        return sb.toString();
    }

    public static ArrayList listAll(Context context) {
        final DiabetesDb db = DiabetesDb.getInstance(context);
        // No ordering is given, so rows come back in whatever order the query yields.
        return db.queryList(SpecialistChatMsg.class, null, null, null, null, null);
    }

    public static void deleteAll(Context context) {
        final DiabetesDb db = DiabetesDb.getInstance(context);
        db.delete(SpecialistChatMsg.class, null, null);
    }

    @Override
    public ContentValues toContentValues() {
        // Values are looked up by name, so their order here does not matter; readCursor instead
        // relies on column positions.
        final ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("time", time);
        values.put("content", content);
        values.put("isRead", isRead);

        return values;
    }

    @Override
    public void readCursor(Cursor cursor) {
        id = cursor.getInt(0);
        content = cursor.getString(1);
        time = cursor.getString(2);
        isRead = cursor.getInt(3);
    }

    public void fromJson(JSONObject json) {
        // A null object leaves the defaults of empty content and time and id 0; advice fills
        // content and created fills time.
        if (json != null) {
            content = json.optString("advice");
            id = json.optInt("id");
            time = json.optString("created");
        }
    }

    public void updateInDb(Context context) {
        final DiabetesDb db = DiabetesDb.getInstance(context);
        db.updateOrInsert(this, "id=?", new String[]{String.valueOf(id)});
    }
}
