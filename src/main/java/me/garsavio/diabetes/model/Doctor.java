/*
 * Maps a doctor record between server JSON, a row of the Doctor table in the per-user database,
 * and in-memory fields. It also keeps a family-status value and a reject reason in the basic-info
 * preferences. saveToDb matches rows by doctorType, updating the row of that type or inserting
 * one. readCursor relies on the column order set by createTableSql.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import me.garsavio.base.database.SQLitable;
import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.common.Constants;
import me.garsavio.diabetes.common.Utils;

import org.json.JSONObject;

public class Doctor extends SQLitable {

    public String doctorId;
    /**
     * These defaults stand until parseFromJson or readCursor overwrite them.
     */
    public String name = "晴川控糖助手";
    public String portrait = "";
    public String hospital = "晴川医疗中心";
    public String clinic = "内分泌科";
    public String title = "智能专家";
    public String goodAt = "";
    public String secondClinic = "";
    public boolean hasForum;
    public int doctorType = 0;

    /**
     * Returns the first row whose doctorType equals type, or null when none matches.
     */
    public static Doctor findByType(Context context, int type) {
        ArrayList list = DiabetesDb.getInstance(context).queryList(Doctor.class,
                "doctorType=?", new String[] { String.valueOf(type) }, null, null, null);
        return list.isEmpty() ? null : (Doctor) list.get(0);
    }

    public Doctor() {
    }

    public Doctor(JSONObject body) {
        parseFromJson(body);
    }

    public Doctor(String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * Matches a row with either id, and when both exist only the first row returned is given back.
     */
    public static Doctor findByIds(Context context, String doctorId1, String doctorId2) {
        ArrayList list = DiabetesDb.getInstance(context).queryList(Doctor.class,
                "id=? or id=?", new String[] { doctorId1, doctorId2 }, null, null, null);
        return list.isEmpty() ? null : (Doctor) list.get(0);
    }

    /**
     * family_status is always written, but reject_reason only when it is non-null, so passing null
     * keeps the earlier reason.
     */
    public static void saveFamilyStatus(Context context, int familyStatus, String rejectReason) {
        PreferenceUtils.putValues(context, Constants.getBasicInfoKey(),
                new Object[]{"family_status", familyStatus});
        if (rejectReason != null) {
            PreferenceUtils.putValues(context, Constants.getBasicInfoKey(),
                    new Object[]{"reject_reason", rejectReason});
        }
    }

    public static int getFamilyStatus(Context context) {
        // Returns 3 when no status has been saved.
        return (Integer) PreferenceUtils.getValue(context, Constants.getBasicInfoKey(),
                "family_status", 3);
    }

    /**
     * Column positions are fixed: uid at 0, id through title at 1 to 6, convid at 7, doctorType at
     * 8, good_at at 9, secondClinic at 10 and hasForum at 11. readCursor reads by these indexes.
     */
    public static String createTableSql() {
        return "create table if not exists Doctor (" +
                "uid integer primary key, " +
                "id text, " +
                "name text, " +
                "portrait text, " +
                "hospital text, " +
                "clinic text, " +
                "title text, " +
                "convid text," +
                "doctorType int," +
                "good_at text," +
                "secondClinic text," +
                "hasForum integer)";
    }

    public static void deleteByType(Context context, int type) {
        DiabetesDb.getInstance(context).delete(Doctor.class, "doctorType=?",
                new String[] { String.valueOf(type) });
    }

    public static String getRejectReason(Context context) {
        return (String) PreferenceUtils.getValue(context, Constants.getBasicInfoKey(),
                "reject_reason", "");
    }

    /**
     * Leaves out uid and convid, so SQLite assigns uid as the integer primary key and convid is
     * not written here. hasForum is stored as 1 or 0.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("id", doctorId);
        cv.put("name", name);
        cv.put("portrait", portrait);
        cv.put("hospital", hospital);
        cv.put("clinic", clinic);
        cv.put("title", title);
        cv.put("doctorType", doctorType);
        cv.put("good_at", goodAt);
        cv.put("secondClinic", secondClinic);
        cv.put("hasForum", hasForum ? 1 : 0);
        return cv;
    }

    /**
     * Uses doctorType, passed as a string, as the match key, so type 0 matches rows with
     * doctorType=0.
     */
    public void saveToDb(Context context) {
        DiabetesDb.getInstance(context).updateOrInsert(
                this, "doctorType=?", new String[] { String.valueOf(doctorType) });
    }

    /**
     * Skips uid at 0 and convid at 7, and treats any nonzero hasForum value as true.
     */
    @Override
    public void readCursor(Cursor cursor) {
        doctorId = cursor.getString(1);
        name = cursor.getString(2);
        portrait = cursor.getString(3);
        hospital = cursor.getString(4);
        clinic = cursor.getString(5);
        title = cursor.getString(6);
        doctorType = cursor.getInt(8);
        goodAt = cursor.getString(9);
        secondClinic = cursor.getString(10);
        hasForum = cursor.getInt(11) != 0;
    }

    /**
     * hasForum comes from is_healthnews_education_open and is false when that key is absent.
     * doctorType is not read, so it keeps its current value, which is 0 for a new object.
     */
    public void parseFromJson(JSONObject json) {
        doctorId = Utils.optStringOrNull(json, "id");
        name = Utils.optStringOrNull(json, "name");
        portrait = Utils.optStringOrNull(json, "image_url");
        hospital = Utils.optStringOrNull(json, "hospital_name");
        clinic = Utils.optStringOrNull(json, "first_class_clinic_name");
        title = Utils.optStringOrNull(json, "clinic_title");
        goodAt = Utils.optStringOrNull(json, "good_at");
        secondClinic = Utils.optStringOrNull(json, "second_class_clinic_name");
        hasForum = json.optBoolean("is_healthnews_education_open");
    }
}
