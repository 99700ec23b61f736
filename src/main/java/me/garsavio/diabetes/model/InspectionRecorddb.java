/*
 * Stores inspection results in the InspectionRecorddb table keyed by id, each with a glycosylated
 * hemoglobin value, an images string and a date. Records are built from JSON, from user-entered
 * date parts, or from rows through readCursor. update writes a record by id. The static helpers
 * list all records in descending time order, find one by id, or delete one or all.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import me.garsavio.base.database.SQLitable;
import me.garsavio.diabetes.common.Utils;

import org.json.JSONObject;

public class InspectionRecorddb extends SQLitable {
	/**
	 * Stays -1 unless JSON or a row sets it; the date-parts constructor leaves it at -1, so update
	 * then targets id -1.
	 */
	public int id = -1;
	public float glycosylatedHemoglobin;
	public String images;
	public String time;

	public InspectionRecorddb(JSONObject json) {
		parseFromJson(json);
	}

	public InspectionRecorddb(float glycosyhemoglobin, String imges, int year, int month, int day) {
		this.time = Utils.formatDateParts(year, month, day);
		this.glycosylatedHemoglobin = glycosyhemoglobin;
		this.images = imges;
	}

	public InspectionRecorddb() {
	}

	public void parseFromJson(JSONObject json) {
		// A missing value gives NaN from optDouble.
		this.glycosylatedHemoglobin = (float) json.optDouble("glycosylated_hemoglobin");
		this.id = json.optInt("id");
		// Keeps only the first ten characters of time; a shorter time, including a missing one
		// read as "", throws StringIndexOutOfBoundsException.
		this.time = json.optString("time").substring(0, 10);
		this.images = json.optString("images");
	}

	public static ArrayList listAll(Context context) {
		return DiabetesDb.getInstance(context).queryList(InspectionRecorddb.class, null, null, null, null, "time desc");
	}

	/**
	 * Returns null when no row has this id.
	 */
	public static InspectionRecorddb findById(Context context, int id) {
		ArrayList<InspectionRecorddb> recordsList = DiabetesDb.getInstance(context).queryList(InspectionRecorddb.class, "id=?", new String[] { String.valueOf(id) }, null, null, null);
        return recordsList != null && !recordsList.isEmpty() ? recordsList.get(0) : null;
	}

	public void update(Context context) {
		DiabetesDb.getInstance(context).updateOrInsert(this, "id=?", new String[] { String.valueOf(this.id) });
	}

    public static String createTableSql() {
        return "create table if not exists "
                + "InspectionRecorddb" + " ("
                + "id integer primary key, "
                + "glycosylatedHemoglobin float, "
                + "images text, "
                + "time text"
                + ")";
    }

	public static void deleteAll(Context context) {
		DiabetesDb.getInstance(context).delete(InspectionRecorddb.class, null, null);
	}

	public static void deleteById(Context context, int id) {
		DiabetesDb.getInstance(context).delete(InspectionRecorddb.class, "id=?", new String[] { String.valueOf(id) });
	}

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", this.id);
        values.put("glycosylatedHemoglobin", this.glycosylatedHemoglobin);
        values.put("images", this.images);
        values.put("time", this.time);
        return values;
    }

    @Override
    public void readCursor(Cursor c) {
        // Reads columns by position in the order of createTableSql.
        int index = -1;
        id = c.getInt(++index);
        glycosylatedHemoglobin = c.getFloat(++index);
        images = c.getString(++index);
        time = c.getString(++index);
    }
}
