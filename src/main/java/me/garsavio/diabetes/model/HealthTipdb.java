/*
 * Stores health tips in the HealthTipdb table keyed by id, each with a read flag. Tips parsed from
 * JSON take the current time in milliseconds as their insert time. save inserts only new ids,
 * update writes a tip by id, and markAllRead sets the flag on every row. readCursor reads columns
 * by position in the order of createTableSql.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import me.garsavio.base.database.SQLitable;
import me.garsavio.diabetes.common.Utils;

import org.json.JSONObject;

public class HealthTipdb extends SQLitable {
    public int id;
    public String date;
    public String title;
    public String image;
    public String digest;
    public String  summery;
    public String insertTime;
    /**
     * 0 means unread and 1 means read; a tip built in memory starts unread.
     */
    public int read=0;

    public HealthTipdb(JSONObject json) {
        parseFromJson(json);
    }

    public HealthTipdb() {
    }

    public void parseFromJson(JSONObject json) {
        this.id = Utils.optIntOrDefault(json, "id");
        this.date = Utils.optStringOrNull(json, "date");
        this.title = Utils.optStringOrNull(json, "title");
        this.image = Utils.optStringOrNull(json, "image");
        this.digest = Utils.optStringOrNull(json, "digest");
        this.summery = Utils.optStringOrNull(json, "summery");
        // Set at parse time rather than from JSON; listAll and findLatest sort by this column.
        this.insertTime = String.valueOf(System.currentTimeMillis());
    }
    
    /**
     * Inserts a tip not stored yet; returns -1, leaving the stored row (and its read flag) as it
     * is, when the id is already there.
     */
    public long save(DiabetesDb db) {
        return db.getWritableDatabase().insertWithOnConflict("HealthTipdb", null, toContentValues(),
                SQLiteDatabase.CONFLICT_IGNORE);
    }
    
    /**
     * Writes every column from this object, including read and mInsertTime, to the row with this
     * id, or inserts the row.
     */
    public void update(Context context) {
        DiabetesDb.getInstance(context).updateOrInsert(this, "id=?", new String[] {
                String.valueOf(this.id)
        });
    }
    
    /**
     * Returns the first tip of the list ordered by mInsertTime, or null when the table is empty.
     */
    public static HealthTipdb findLatest(Context context) {
        ArrayList tips = DiabetesDb
                .getInstance(context)
                .queryList(HealthTipdb.class, null, null, null, null, "mInsertTime");
        return !tips.isEmpty() ? (HealthTipdb) tips.get(0) : null;
    }

    public static String createTableSql() {
        return "create table if not exists  HealthTipdb (" + "id integer primary key, "
                + "date text," + "title text, " + "image text, " + "digest text, "+ "summery text,"
                + "mInsertTime text,"+"read integer)";
    }
    
    public static ArrayList listAll(Context context) {
        return DiabetesDb.getInstance(context).queryListWithLimit(HealthTipdb.class, null, null, null, null, "mInsertTime",
                null);
    }
    
    /**
     * A null selection applies the update to every row.
     */
    public static void markAllRead(Context context){
        ContentValues values = new ContentValues();
        values.put("read", 1);
        DiabetesDb.getInstance(context).update(HealthTipdb.class, values, null, null);
    }
    
    @Override
    public void readCursor(Cursor cursor){
        int index = -1;
        id = cursor.getInt(++index);
        date = cursor.getString(++index);
        title = cursor.getString(++index);
        image = cursor.getString(++index);
        digest = cursor.getString(++index);
        summery = cursor.getString(++index);
        insertTime = cursor.getString(++index);
        
        // A null read column is treated as read (1).
        if(!cursor.isNull(++index)){
            read = cursor.getInt(index);
        }else{
            read = 1;
        }
    }
    
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Keys match the column names in createTableSql, including mInsertTime for insertTime.
        values.put("id", id);
        values.put("date", date);
        values.put("title", title);
        values.put("image", image);
        values.put("digest", digest);
        values.put("summery", summery);
        values.put("mInsertTime", insertTime);
        values.put("read", read);
        return values;
    }

}
