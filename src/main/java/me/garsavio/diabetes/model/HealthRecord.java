/*
 * Holds profile, inspection, medicine and total progress values plus a take-medicine flag, cached
 * in the health_record preferences. One constructor loads the cached values. The other takes them
 * from a JSON object and writes them straight back to the cache, so a later load returns the same
 * numbers.
 */
package me.garsavio.diabetes.model;

import android.content.Context;

import me.garsavio.base.toolkit.PreferenceUtils;

import org.json.JSONObject;

public class HealthRecord {
    public int basicInfo = 0;
    public int inspection;
    public int medicine;
    public int total;
    public boolean takeMedicine = true;

    public HealthRecord(Context context){
        loadFromPreferences(context);
    }

    public HealthRecord(Context context, JSONObject jsonData){
        updateFromJson(context, jsonData);
    }

    public void loadFromPreferences(Context context){
        // Defaults are 0 and true when nothing is cached; the casts require the stored values to
        // be an Integer and a Boolean.
        Integer basicInfoProgress = (Integer) PreferenceUtils.getValue(context, "health_record", "basic_info", 0);
        Integer inspectionProgress = (Integer) PreferenceUtils.getValue(context, "health_record", "inspection", 0);
        Integer medicineProgress = (Integer) PreferenceUtils.getValue(context, "health_record", "medicine", 0);
        Integer totalProgress = (Integer) PreferenceUtils.getValue(context, "health_record", "total", 0);
        takeMedicine = (Boolean) PreferenceUtils.getValue(context, "health_record", "is_take_medicine", true);
        basicInfo = basicInfoProgress;
        inspection = inspectionProgress;
        medicine = medicineProgress;
        total = totalProgress;
    }

    /**
     * Missing keys become 0 or false through optInt and optBoolean, and those values are cached as
     * well, replacing earlier ones.
     */
    public void updateFromJson(Context context, JSONObject jsonData){
        basicInfo = jsonData.optInt("user_profile_progress");
        inspection = jsonData.optInt("inspection_progress");
        takeMedicine = jsonData.optBoolean("use_medicine");
        medicine = jsonData.optInt("medicine_progress");
        total = jsonData.optInt("total_progress");
        PreferenceUtils.putValues(context, "health_record", new Object[]{
                "basic_info", basicInfo,
                "inspection", inspection,
                "medicine", medicine,
                "total", total,
                "is_take_medicine", takeMedicine
        });
    }
}
