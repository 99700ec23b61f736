/*
 * Holds one day's glucose readings in eight fixed slots, stored as a single GlucoseRecord row
 * keyed by date. Parallel arrays hold each slot's value, display color, note, id, time and origin,
 * and a value of -1 marks an empty slot. loadPoints fills the slots from a JSON array, coloring
 * each reading through classify against the shared GlucoseStandard bounds and counting low,
 * normal, high, before and after readings. save writes the row built by toContentValues, and
 * readCursor rebuilds it by column position. None of the counts are stored in the table.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

import me.garsavio.base.database.SQLitable;
import me.garsavio.diabetes.common.DiabetesApp;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一天的血糖记录
 * 
 */
public class GlucoseRecord extends SQLitable {

    /**
     * Opaque ARGB colors that classify stores per slot; an empty slot has color 0.
     */
    private static final int LOW_COLOR = 0xffffaa24;
    private static final int NORMAL_COLOR = 0xff51d98b;
    private static final int HIGH_COLOR = 0xffff5959;
    private static final String DEFAULT_ORIGIN = GlucoseOrigin.user.name();
    
    public String recordDate;
    public String showDate;
    
    /**
     * Eight slots; loadPoints treats even indexes as before-meal and odd indexes as after-meal
     * readings, using point % 2 to pick the bound type.
     */
    public float[] glucoseValues;
    public int[] colors;
    public String[] notes;
    public int beforeCount = 0;
    public int afterCount = 0;
    /**
     * Set only by classify and reset only by loadPoints, so they reflect the last loaded JSON, not
     * a row read by readCursor.
     */
    public int lowCount;
    public int normalCount;
    public int highCount;
    /**
     * ids, times and origins are each stored joined in one text column and split on commas when
     * read back.
     */
    public String[] ids;
    public String[] times;
    public String[] origins;

    public enum GlucoseOrigin {
        user, 
        device, //血糖仪
    }
    
    /**
     * Returns a color and increments exactly one count; type 0 or 1 indexes the bound arrays. Both
     * bounds count as normal: with the default before-meal bounds 4 and 5, a value of 5.0 is
     * normal, 5.1 is high and 3.9 is low.
     */
    private int classify(float glucoseValue, int type) {
        GlucoseStandard glucoseStandard = GlucoseStandard.getInstance(DiabetesApp.getInstance());
        if (glucoseValue > glucoseStandard.higherBounds[type]) {
            highCount++;
            return HIGH_COLOR;
        } else if (glucoseValue < glucoseStandard.lowerBounds[type]) {
            lowCount++;
            return LOW_COLOR;
        } else {
            normalCount++;
            return NORMAL_COLOR;
        }
    }

    /**
     * Matches the exact date string and returns null when no row has it.
     */
    public static GlucoseRecord findByDate(Context context, String date) {
        ArrayList<GlucoseRecord> records =
                DiabetesDb.getInstance(context).queryListWithLimit(GlucoseRecord.class, "date=?", new String[] {
                        date
                }, null, null, null, "1");
        return records == null || records.size() == 0 ? null : records.get(0);
    }

    /**
     * readCursor relies on this column order: date, showDate, then value, color and note for slots
     * 0 to 7, then ids, times and origins.
     */
    public static String createTableSql() {
        return "create table if not exists GlucoseRecord (date text primary key, showDate text, value0 float, color0 int,"
                + "note0 text, value1 float, color1 int, note1 text, value2 float, color2 int, note2 text, value3 float, color3 int, note3 text,"
                + "value4 float, color4 int,note4 text, value5 float, color5 int, note5 text,"
                + "value6 float, color6 int, note6 text,value7 float, color7 int,note7 text,ids text,times text,origins text)";
    }
    
    public GlucoseRecord() {
        initDefaults();
    }
    
    /**
     * Empties every slot. readCursor keeps these defaults for any list column that comes back
     * empty.
     */
    private void initDefaults() {
        glucoseValues = new float[] {
                -1, -1, -1, -1, -1, -1, -1, -1
        };
        colors =
                new int[] {
                        0, 0, 0, 0, 0, 0, 0, 0
                };
        notes =
                new String[] {
                        "", "", "", "", "", "", "", ""
                };
        ids =
                new String[] {
                        "-1", "-1", "-1", "-1", "-1", "-1", "-1", "-1"
                };
        times = new String[] {
                " ", " ", " ", " ", " ", " ", " ", " "
        };
        origins = new String[] {
                DEFAULT_ORIGIN, 
                DEFAULT_ORIGIN, 
                DEFAULT_ORIGIN, 
                DEFAULT_ORIGIN, 
                DEFAULT_ORIGIN, 
                DEFAULT_ORIGIN, 
                DEFAULT_ORIGIN, 
                DEFAULT_ORIGIN
        };
    }
    
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("date", recordDate);
        values.put("showDate", showDate);
        for (int i = 0; i < glucoseValues.length; i++) {
            values.put("value" + i, glucoseValues[i]);
        }
        for (int i = 0; i < colors.length; i++) {
            values.put("color" + i, colors[i]);
        }
        for (int i = 0; i < notes.length; i++) {
            values.put("note" + i, notes[i]);
        }
        // readCursor splits these columns on commas, so an entry that itself contains a comma
        // comes back as two entries.
        String newIds = Utils.joinStrings(ids);
        String newTimes = Utils.joinStrings(times);
        values.put("ids", newIds);
        values.put("times", newTimes);
        values.put("origins", Utils.joinStrings(origins));
        return values;
    }
    
    /**
     * Returns one slot to its initDefaults state in memory only; the counts are not adjusted and
     * nothing is written until save.
     */
    public void clearPoint(int index){
        LogUtil.logDebug("deletePointRecord point");
        glucoseValues[index] = -1;
        colors[index] = 0;
        notes[index] = "";
        ids[index] = "-1";
        times[index] = " ";
        origins[index] = GlucoseOrigin.user.name();
    }

    /**
     * Updates the row whose date equals recordDate, or inserts one.
     */
    public void save(Context context) {
        DiabetesDb.getInstance(context).updateOrInsert(this, "date=?", new String[] {
                recordDate
        });
    }
    
    @Override
    public void readCursor(Cursor c){
        // Each ++index steps to the next column, so the reads below must follow the column order
        // of createTableSql.
        int index = -1;
        recordDate = c.getString(++index);
        showDate = c.getString(++index);
        // Reads three columns per slot.
        for (int i = 0; i < glucoseValues.length; i++) {
            glucoseValues[i] = c.getFloat(++index);
            colors[i] = c.getInt(++index);
            notes[i] = c.getString(++index);
        }
        // Each column is read twice, once to test it and once to split it; an empty or null column
        // leaves the array from initDefaults in place.
        if (!TextUtils.isEmpty(c.getString(++index))) {
            ids = c.getString(index).split(",");
        } 
        if (!TextUtils.isEmpty(c.getString(++index))) {
            times = c.getString(index).split(",");
        }
        if (!TextUtils.isEmpty(c.getString(++index))) {
            origins = c.getString(index).split(",");
        }
    }
    
    /**
     * 更新某一天的血糖记录
     * 
     * @param pointsArray
     */
    public void loadPoints(JSONArray pointsArray) {
        // Clears all counts and slots first, so any slot that the array does not mention ends up
        // empty.
        this.lowCount = 0;
        this.normalCount = 0;
        this.highCount = 0;
        this.beforeCount = 0;
        this.afterCount = 0;
        initDefaults();
        if (null != pointsArray) {
            for (int i = 0; i < pointsArray.length(); i++) {
                JSONObject json = pointsArray.optJSONObject(i);
                // point is used directly as the slot index 0 to 7.
                int point = json.optInt("point");
                float glucose = (float) json.optDouble("glucose");
                String note = json.optString("note");
                glucoseValues[point] = glucose;
                // point % 2 picks the before (0) or after (1) bounds. For example, point 3 with
                // glucose 9 uses the after-meal bounds, is normal under the defaults of 8 to 10,
                // and adds to afterCount.
                colors[point] = classify(glucose, point % 2);
                notes[point] = note;
                ids[point] = Utils.optStringOrNull(json, "id");
                times[point] = Utils.optStringOrNull(json, "time");
                origins[point] = Utils.optStringOrNull(json, "origin");

                if (point % 2 == 0) {
                    beforeCount++;
                } else {
                    afterCount++;
                }
            }
        }
    }
}
