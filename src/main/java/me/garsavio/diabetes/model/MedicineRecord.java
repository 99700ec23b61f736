/*
 * Records whether one prescribed medication was taken at a given date and dose time, and copies it
 * between server JSON and a MedicineRecord table keyed by id, date and time together. fromJson
 * fills every field except date, so the caller sets date before updateInDb, which matches the row
 * on all three key parts.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import me.garsavio.base.database.SQLitable;

import org.json.JSONObject;

/**
 * 医嘱用药数据
 */
public class MedicineRecord extends SQLitable {
    public int recordId; // part of the composite primary key (id, date, time)
    public String date;
    public int time;
    public boolean checked;
    public String content;

    public MedicineRecord() {
    }

    public MedicineRecord(JSONObject json) {
        fromJson(json);
    }

    public static String getCreateTableSql() {
        final StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append("MedicineRecord").append(" (");
        sb.append("id").append(" integer, ");
        sb.append("date").append(" text, ");
        sb.append("time").append(" int, ");
        sb.append("checked").append(" int, ");
        sb.append("content").append(" text, ");
        sb.append("primary key(id, date, time)");
        sb.append(")");
        return sb.toString();
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("id", recordId);
        values.put("date", date);
        values.put("time", time);
        // checked is stored as 1 or 0; readCursor treats any value other than 1 as false.
        values.put("checked", checked ? 1 : 0);
        values.put("content", content);
        return values;
    }

    @Override
    public void readCursor(Cursor cursor) {
        recordId = cursor.getInt(0);
        date = cursor.getString(1);
        time = cursor.getInt(2);
        checked = cursor.getInt(3) == 1;
        content = cursor.getString(4);
    }

    public void fromJson(JSONObject json) {
        recordId = json.optInt("id");
        // The JSON key point fills time, and med_text fills content.
        time = json.optInt("point");
        checked = json.optBoolean("checked");
        content = json.optString("med_text");
    }

    public void updateInDb(Context context) {
        final DiabetesDb db = DiabetesDb.getInstance(context);
        // All three key parts come from this object, so the row matched is the one with this exact
        // id, date and time.
        final String[] params = {String.valueOf(recordId), date, String.valueOf(time)};
        db.updateOrInsert(this, "id=? and date=? and time=?", params);
    }
}
