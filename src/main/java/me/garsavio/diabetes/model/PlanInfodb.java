/*
 * Holds one plan period: its server id, a start~end date range, an overall progress number and one
 * text line each for the glucose, medicine and pedometer goals. fromJson builds the range and the
 * labelled texts from the server object; rows live in a PlanInfodb table keyed by the range and
 * are listed newest first. getPlanStatus and setPlanStatus keep a separate plan on/off value in
 * shared preferences.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import me.garsavio.base.database.SQLitable;
import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.common.Constants;

import org.json.JSONObject;

public class PlanInfodb extends SQLitable {
    public int id;
    public String date; // yyyy-MM-dd~yyyy-MM-dd
    public int rate;

    public String glucose;  //血糖
    public String medicine; //用药
    public String pedometer; //计步

    public PlanInfodb() {
    }

    public PlanInfodb(JSONObject json) {
        fromJson(json);
    }

    public static String getCreateTableSql() {
        final StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append("PlanInfodb").append(" (");
        // date, not id, is the primary key and first column, so readCursor reads date at index 0
        // and id at index 1.
        sb.append("date").append(" text primary key, ");
        sb.append("id").append(" integer, ");
        sb.append("rate").append(" int, ");
        sb.append("glucose").append(" text, ");
        sb.append("medicine").append(" text,  ");
        sb.append("pedometer").append(" text");
        sb.append(")");
        return sb.toString();
    }
    
    public static ArrayList listAllByDateDesc(Context context) {
        final DiabetesDb db = DiabetesDb.getInstance(context);
        // Each range starts with its start date in year-month-day order, so a descending text sort
        // puts later periods first.
        return db.queryList(PlanInfodb.class, null, null, null, null, "date desc");
    }
    
    /**
     * 设置计划开启状态
     */
    public static void setPlanStatus(Context context, int status) {
        PreferenceUtils.putValues(context, Constants.getBasicInfoKey(), new Object[]{
                "plan_status", status});

    }

    /**
     * 获取计划开启状态
     */
    public static int getPlanStatus(Context context) {
        // Reads 1 when nothing was saved.
        return (Integer) PreferenceUtils.getValue(context, Constants.getBasicInfoKey(),
                "plan_status", 1);
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("date", date);
        values.put("rate", rate);
        values.put("glucose", glucose);
        values.put("medicine", medicine);
        values.put("pedometer", pedometer);
        return values;
    }

    @Override
    public void readCursor(Cursor cursor) {
        date = cursor.getString(0);
        id = cursor.getInt(1);
        rate = cursor.getInt(2);
        glucose = cursor.getString(3);
        medicine = cursor.getString(4);
        pedometer = cursor.getString(5);
    }

    public void fromJson(JSONObject json) {
        id = json.optInt("id");

        String start_time = json.optString("start_time");
        String end_time = json.optString("end_time");
        // Takes the first 10 characters of each time, its date part; this runs outside the try
        // block, so a time shorter than 10 characters throws out of fromJson.
        date = start_time.substring(0, 10) + "~" + end_time.substring(0, 10);

        // 计划完成百分比
        rate = json.optInt("progress");

        // A missing program, or a missing glucose, medicine or pedometer object inside it, throws
        // a NullPointerException that the catch swallows; fields set before the failure keep their
        // new text and the rest keep their old values.
        final JSONObject program = json.optJSONObject("program");
        try {
            // plan properties
            JSONObject p = program.optJSONObject("glucose");
            // Each text gets a Chinese label in front, so glucose text X becomes 血糖：X.
            glucose = "血糖：" + p.optString("text");
            p = program.optJSONObject("medicine");
            medicine = "用药：" + p.optString("text");
            p = program.optJSONObject("pedometer");
            pedometer = "计步：" + p.optString("text");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateInDb(Context context) {
        final DiabetesDb db = DiabetesDb.getInstance(context);
        // Matches rows by the date range, not by id.
        db.updateOrInsert(this, "date=?", new String[]{date});
    }

}
