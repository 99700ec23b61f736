/*
 * Stores forum articles from the server in the ForumDb table of the per-user database, keyed by
 * article id. parseFromJson maps server keys to fields, and toContentValues and readCursor move
 * the same fields to and from a row. save updates the row with the same id or inserts it.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import me.garsavio.base.database.SQLitable;
import me.garsavio.diabetes.common.Utils;

import org.json.JSONObject;

public class ForumDb extends SQLitable {
    public String url;
    public String title;
    public String digest;
    public int favorNum;
    public int seeNum;
    public String createdTime;
    public boolean hasAudio;
    public String imageUrl;
    /**
     * This is also the table's integer primary key, so there is one row per article id.
     */
    public int id;

    public ForumDb() {
    }

    public ForumDb(JSONObject json) {
        parseFromJson(json);
    }

    public static ArrayList listAll(android.content.Context context) {
        return DiabetesDb.getInstance(context).queryEntities(ForumDb.class, null, null, null, null, "id desc", null);
    }

    /**
     * readCursor and toContentValues rely on this column order, from id at 0 through imageUrl at
     * 8.
     */
    public static String createTableSql() {
        return "create table if not exists " +   " ForumDb (" +
                "id integer primary key, " +
                "url text," +
                "title text, " +
                "digest text, " +
                "favorNum integer," +
                "seeNum integer," +
                "createdTime text," +
                "hasAudio integer," +
                "imageUrl text)";
    }

    /**
     * Limits the query to one row with no ordering, so SQLite decides which row comes first.
     * Returns null when the table is empty.
     */
    public static ForumDb findFirst(android.content.Context context) {
        ArrayList list = DiabetesDb.getInstance(context).queryListWithLimit(ForumDb.class,
                null, null, null, null, null, "1");
        return list.isEmpty() ? null : (ForumDb) list.get(0);
    }


    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("url", url);
        cv.put("title", title);
        cv.put("digest", digest);
        cv.put("favorNum", favorNum);
        cv.put("seeNum", seeNum);
        cv.put("createdTime", createdTime);
        // Stored as 1 or 0, and readCursor treats any nonzero value as true.
        cv.put("hasAudio", hasAudio ? 1 : 0);
        cv.put("imageUrl", imageUrl);
        return cv;
    }

    @Override
    public void readCursor(Cursor cursor) {
        id = cursor.getInt(0);
        url = cursor.getString(1);
        title = cursor.getString(2);
        digest = cursor.getString(3);
        favorNum = cursor.getInt(4);
        seeNum = cursor.getInt(5);
        createdTime = cursor.getString(6);
        hasAudio = cursor.getInt(7) != 0;
        imageUrl = cursor.getString(8);
    }

    /**
     * The server names differ: favorCount fills favorNum, viewCount fills seeNum, startTime fills
     * createdTime and miniImage fills imageUrl. A missing hasAudio reads as false.
     */
    public void parseFromJson(JSONObject json) {
        id = Utils.optIntOrDefault(json, "id");
        url = Utils.optStringOrNull(json, "url");
        title = Utils.optStringOrNull(json, "title");
        digest = Utils.optStringOrNull(json, "digest");
        favorNum = Utils.optIntOrDefault(json, "favorCount");
        seeNum = Utils.optIntOrDefault(json, "viewCount");
        createdTime = Utils.optStringOrNull(json, "startTime");
        hasAudio = json.optBoolean("hasAudio");
        imageUrl = Utils.optStringOrNull(json, "miniImage");
    }

    public void save(Context context) {
        DiabetesDb.getInstance(context).updateOrInsert(this, "id=?", new String[]{String.valueOf(this.id)});
    }
}
