/*
 * Holds a day's step target text and step count, filled from the server's target object and stored
 * in a PedometerTarget table with one row per date. findByDate returns null when that day has no
 * row, and updateInDb writes by date, so date must be set before saving because fromJson does not
 * set it.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import me.garsavio.base.database.SQLitable;

import org.json.JSONObject;

public class PedometerTarget extends SQLitable {
	public String date;
	public String target = "暂无目标";
	public int step = 0;

	public PedometerTarget() {
	}

	public PedometerTarget(JSONObject json) {
		fromJson(json);
	}

	public static PedometerTarget findByDate(Context context, String date) {
		final DiabetesDb db = DiabetesDb.getInstance(context);

		final ArrayList records = db.queryList(PedometerTarget.class, "date=?", new String[]{date}, null, null, null);
		if (records == null || records.size() == 0) {
			return null;
		}
		return (PedometerTarget) records.get(0);
	}

	public static String getCreateTableSql() {
		final StringBuilder sb = new StringBuilder();

		sb.append("create table if not exists ").append("PedometerTarget").append(" (");
		sb.append("date").append(" text primary key, ");
		sb.append("target").append(" text, ");
		sb.append("step").append(" int");
		sb.append(")");

		return sb.toString();
	}

	@Override
	public ContentValues toContentValues() {
		final ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("target", target);
		values.put("step", step);
		return values;
	}

	@Override
	public void readCursor(Cursor cursor) {
		// Positions follow getCreateTableSql: date, target, step.
		date = cursor.getString(0);
		target = cursor.getString(1);
		step = cursor.getInt(2);
	}

	public void fromJson(JSONObject json) {
		// Without a target object the current values, by default 暂无目标 and 0, are kept; value fills
		// step.
		JSONObject t = json.optJSONObject("target");
		if (t != null) {
			target = t.optString("text");
			step = t.optInt("value");
		}
	}

    public void updateInDb(Context context) {
        final DiabetesDb db = DiabetesDb.getInstance(context);
        db.updateOrInsert(this, "date=?", new String[]{date});
    }
}
