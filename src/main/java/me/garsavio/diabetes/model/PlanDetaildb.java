/*
 * Holds a plan's completion figures for medicine, diet, glucose and pedometer, each parsed from
 * server text by Utils.parsePercent, plus a short date range label, stored in a PlanDetaildb table
 * keyed by id. fromJson sets only the four figures, so the caller assigns id and calls
 * setDateRange before updateInDb.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import me.garsavio.base.database.SQLitable;
import me.garsavio.diabetes.common.Utils;

import org.json.JSONObject;

public class PlanDetaildb extends SQLitable {
    public int id;
    public int medicine;
    public int diet;
    public int glucose;
    public int pedometer;
    public String date;

    public PlanDetaildb() {
    }

    public PlanDetaildb(JSONObject json) {
        fromJson(json);
    }

    public static String getCreateTableSql() {
        final StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append("PlanDetaildb").append(" (");
        // Columns run date, medicine, pedometer, diet, glucose; toContentValues lists them and
        // readCursor's indices follow this order, not the field order.
        sb.append("id").append(" integer primary key, ");
        sb.append("date").append(" text, ");
        sb.append("medicine").append(" int, ");
        sb.append("pedometer").append(" int, ");
        sb.append("diet").append(" int, ");
        sb.append("glucose").append(" int");
        sb.append(")");
        return sb.toString();
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("date", date);
        values.put("medicine", medicine);
        values.put("pedometer", pedometer);
        values.put("diet", diet);
        values.put("glucose", glucose);
        return values;
    }

    @Override
    public void readCursor(Cursor cursor) {
        id = cursor.getInt(0);
        date = cursor.getString(1);
        medicine = cursor.getInt(2);
        pedometer = cursor.getInt(3);
        diet = cursor.getInt(4);
        glucose = cursor.getInt(5);
    }

    public void fromJson(JSONObject json) {
        medicine = Utils.parsePercent(json.optString("medicine"));
        pedometer = Utils.parsePercent(json.optString("pedometer"));
        diet = Utils.parsePercent(json.optString("diet"));
        glucose = Utils.parsePercent(json.optString("glucose"));
    }

    public void updateInDb(Context context) {
        final DiabetesDb db = DiabetesDb.getInstance(context);
        // Matches on id only.
        db.updateOrInsert(this, "id=?", new String[]{String.valueOf(id)});
    }

    public void setDateRange(String beginDate, String endDate) {
        // Keeps characters 5 to 9 of each date, the MM-dd part of a yyyy-MM-dd string, joined by
        // '~'; both strings need at least 10 characters or substring throws.
        date = beginDate.substring(5, 10) + "~" + endDate.substring(5, 10);
    }
}
