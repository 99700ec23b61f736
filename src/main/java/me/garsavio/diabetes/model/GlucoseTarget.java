/*
 * Models a day's glucose target summary: a rate, a target text, a completeness value and low,
 * normal and high counts, stored as one row per date in the GlucoseTarget table. Objects are
 * filled from JSON by parseFromJson or from rows by readCursor, and save writes them back keyed by
 * date. When no row exists, findByDate returns a new object with only the date set.
 */
package me.garsavio.diabetes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

import me.garsavio.base.database.SQLitable;
import me.garsavio.diabetes.common.Utils;

import org.json.JSONObject;

public class GlucoseTarget extends SQLitable {

    public String date;
    
    //数据完整度
    public int completeness = -1;
    
    //血糖范围
    public int lowerCount;
    public int normalCount;
    public int higherCount;
    
    //血糖达标率
    public float rate;
    
    //每日血糖描述
    public String targetText = "暂无目标";

    //一天中记录的血糖点数量
    public int recordedCount = 0;
    
    /**
     * Filled from JSON only; these are neither stored nor read back.
     */
    int beforeFreq;
    int afterFreq;

    public GlucoseTarget() {
    }

    public GlucoseTarget(JSONObject jsonGlucoseTarget) {
        parseFromJson(jsonGlucoseTarget);
    }
    
    /**
     * Looks up the exact date. With no match, the new object keeps every other field at its
     * default.
     */
    public static GlucoseTarget findByDate(DiabetesDb db, String date) {
        ArrayList<GlucoseTarget> glucoseTargets =
                db.queryList(GlucoseTarget.class, "date=?", new String[] {
                    date
                }, null, null, null);
        if (glucoseTargets.isEmpty()) {
            try {
                GlucoseTarget target = new GlucoseTarget();
                target.date = date;
                return target;
            } catch (Exception e) {
                return null;
            }
        }else{
            return glucoseTargets.get(0);
        }
    }

    /**
     * readCursor reads the columns by position in this order.
     */
    public static String createTableSql() {
        return "create table if not exists GlucoseTarget (date text primary key, rate int, target text, completeness int, lower int, normal int, higher int,"
                +"recordedCount int)";
    }
    
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("rate", rate);
        values.put("target", targetText);
        values.put("completeness", completeness);
        values.put("lower", lowerCount);
        values.put("normal", normalCount);
        values.put("higher", higherCount);
        values.put("recordedCount", recordedCount);
        return values;
    }
    
    public void save(Context context) {
        DiabetesDb.getInstance(context).updateOrInsert(this, "date=?", new String[] {
                date
        });
    }
    
    @Override
    public void readCursor(Cursor c){
        int i=-1;
        date = c.getString(++i);
        rate = c.getFloat(++i);
        targetText = c.getString(++i);  
        completeness = c.getInt(++i);
        this.lowerCount = c.getInt(++i);
        this.normalCount = c.getInt(++i);
        this.higherCount = c.getInt(++i);
        this.recordedCount = c.getInt(++i);
        
    }
    
    /**
     * progress is read as "done/total". For example, "3/4" gives completeness 3 and rate 0.75. The
     * rate from parsePercent is overwritten whenever progress is non-empty. A non-empty progress
     * without "/" throws at parts[1].
     */
    public void parseFromJson(JSONObject jsonTarg){
        rate = Utils.parsePercent(jsonTarg.optString("progress")) / 100.0F;
        JSONObject targetObj = jsonTarg.optJSONObject("target");
        if(targetObj!=null){
            targetText = targetObj.optString("text");
        }
        String progress = jsonTarg.optString("progress");
        if (!TextUtils.isEmpty(progress)) {
            String[] parts = progress.split("/");
            float percent = Float.valueOf(parts[1]);
            completeness = Integer.valueOf(parts[0]);
            rate = completeness / percent;
            // Reads the target text again together with the before and after frequencies, only
            // when progress was present.
            if (targetObj != null) {
                targetText = targetObj.optString("text");
                beforeFreq = targetObj.optInt("glucose_be_freq");
                afterFreq = targetObj.optInt("glucose_af_freq");
            }
        }
    }
}
