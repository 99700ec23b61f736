/*
 * Holds one user's profile (gender, height, weight, diabetes type, birth year, chronic-condition
 * flags, disease time, complications, portrait) and keeps it in step with the preference store
 * under Constants.getBasicInfoKey(). An instance is filled either from preferences or from a
 * server JSON object; the JSON path then writes every field back through savePreferences. Each
 * setter that takes a Context persists its single key at once, while setComplication and
 * setDiseaseTime(year, month) change only memory until savePreferences is called. Chronic flags
 * are stored as one bit mask and complications as a comma list of 1-based indices.
 */
package me.garsavio.diabetes.model;

import android.content.Context;
import android.text.TextUtils;

import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.common.Constants;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.Utils;

import org.json.JSONObject;

public class UserBasicInfo {
    public int gender = -1;
    public int height = -1;
    public int weight = -1;
    public int diabetesType = -1;
    public int birthYear = -1;
    public boolean[] chronicFlags = new boolean[4];
    public String diseaseTime;
    public String complication;
    public String portrait;

    /**
     * Display names indexed from 0; entry i matches complication index i + 1, so the complication
     * string may only hold indices 1 to 4.
     */
    public static String[] complicationNames = {"糖尿病视眼病", "糖尿病肾病", "糖尿病足", "糖尿病周围神经病变"};

    public UserBasicInfo(Context ctx) {
        this.loadFromPreferences(ctx);
    }

    public UserBasicInfo() {}

    public UserBasicInfo(Context ctx, JSONObject jo) {
        this.loadFromJson(ctx, jo);
    }

    private static UserBasicInfo instance = null;
    /**
     * The first call loads from preferences; later calls return the same cached object without
     * reloading, so values written through other instances are not seen here.
     */
    public static UserBasicInfo getInstance(Context ctx) {
        if (instance == null) {
            instance = new UserBasicInfo(ctx);
        }
        return instance;
    }

    // Bit n of the value sets flag n
    private void setChronicFlags(int bits) {
        // Reads the low four bits, lowest bit first; for example, 5 (binary 101) gives {true,
        // false, true, false}, and the default of 0 leaves all flags false.
        int pos = 0;
        while (pos < this.chronicFlags.length) {
            this.chronicFlags[pos] = ( (bits % 2) == 1);
            pos++;
            bits >>= 1;
        }
    }

    public static String loadPortrait(Context ctx) {
        return (String)PreferenceUtils.getValue(ctx, Constants.getBasicInfoKey(), "portrait", "");
    }

    /**
     * Inverse of setChronicFlags: {true, false, true, false} gives 1 + 4 = 5, the value saved
     * under "chronic".
     */
    public int getChronicBits() {
        int result = 0;
        for (int pos = 0; pos < this.chronicFlags.length; pos++) {
            if (this.chronicFlags[pos]) {
                result += 1 << pos;
            }
        }
        return result;
    }

    public void setBirthYear(Context ctx, int birthYear) {
        this.birthYear = birthYear;
        PreferenceUtils.putValues(ctx, Constants.getBasicInfoKey(), new Object[] {"birth_year", this.birthYear});
    }

    // Stored as a list of 1-based indices, e.g. "1,3,"
    public void setComplication(boolean[] complicationFlags) {
        // Each selected index leaves a trailing comma; the readers cope because split drops
        // trailing empty pieces and empty parts are skipped.
        String complication = "";
        for (int i = 0; i < complicationFlags.length; i++) {
            if (complicationFlags[i]) {
                complication += (i + 1) + ",";
            }
        }

        this.complication = complication;
    }

    public void setDiabetesType(Context ctx, int type) {
        this.diabetesType = type;
        PreferenceUtils.putValues(ctx, Constants.getBasicInfoKey(), new Object[] {"diabetes_type", this.diabetesType});
    }

    public void setDiseaseTime(Context ctx, String diseaseTime) {
        this.diseaseTime = diseaseTime;
        PreferenceUtils.putValues(ctx, Constants.getBasicInfoKey(), new Object[] {"disease_time", this.diseaseTime});
    }

    /**
     * Month is zero-padded, so (2015, 3) gives "2015-03"; nothing is written to preferences here.
     */
    public void setDiseaseTime(int year, int month) {
        this.diseaseTime = year + "-" +  String.format("%02d", month);
    }

    /**
     * Returns {year, month}: "2015-03" gives {2015, 3}, a value with no dash such as "2015" gives
     * {2015, 1}, and null or empty gives {-1, -1}. A non-numeric part throws
     * NumberFormatException.
     */
    public int[] getDiseaseTime() {
        if (TextUtils.isEmpty(this.diseaseTime)) {
            return new int[] {-1, -1};
        } else {
            String[] split = this.diseaseTime.split("-");
            if (split.length == 2) {
                return new int[] {Integer.parseInt(split[0]), Integer.parseInt(split[1])};
            } else {
                return new int[] {Integer.parseInt(split[0]), 1};
            }

        }
    }

    public boolean[] getComplicationFlags() {
        boolean[] result = new boolean[]{false, false, false, false};
        if (!TextUtils.isEmpty(this.complication)) {
            String[] split = this.complication.split(",");
            for (int i = 0; i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i])) {
                    // Indices are 1-based in storage, so "3" sets result[2]; an index outside 1 to
                    // 4 falls outside the four-slot array.
                    result[Integer.parseInt(split[i]) - 1] = true;
                }
            }
        }

        return result;
    }

    public String getComplicationNames() {
        String result = "";
        if (!TextUtils.isEmpty(this.complication)) {
            LogUtil.logDebug("complication", this.complication);
            String[] split = this.complication.split(",");
            for (int i = 0; i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i])) {
                    if (!TextUtils.isEmpty(result)) {
                        result += ",";
                    }
                    // For "1,3," this joins complicationNames[0] and complicationNames[2] with a
                    // single comma and no trailing separator.
                    result += UserBasicInfo.complicationNames[Integer.parseInt(split[i]) - 1];
                }
            }
        }

        return result;
    }

    public void setGender(Context ctx, int gender) {
        this.gender = gender;
        PreferenceUtils.putValues(ctx, Constants.getBasicInfoKey(), new Object[] {"sex", this.gender});
    }

    public void setHeight(Context ctx, int height) {
        this.height = height;
        PreferenceUtils.putValues(ctx, Constants.getBasicInfoKey(), new Object[] {"height", this.height});
    }

    public void setWeight(Context ctx, int weight) {
        this.weight = weight;
        PreferenceUtils.putValues(ctx, Constants.getBasicInfoKey(), new Object[] {"weight", this.weight});
    }

    /**
     * @param ctx
     * @param portrait - 图片的 URL
     */
    public void setPortrait(Context ctx, String portrait) {
        this.portrait = portrait;
        PreferenceUtils.putValues(ctx, Constants.getBasicInfoKey(), new Object[]{"portrait", portrait});
    }

    public void loadFromPreferences(Context ctx) {
        // Ints default to -1 and the strings to "", so a missing key reads as "not set"; the casts
        // assume each key was stored with the type written by the setters.
        this.gender = (Integer)PreferenceUtils.getValue(ctx, Constants.getBasicInfoKey(), "sex", -1);
        this.birthYear = (Integer)PreferenceUtils.getValue(ctx, Constants.getBasicInfoKey(), "birth_year", -1);
        this.height = (Integer)PreferenceUtils.getValue(ctx, Constants.getBasicInfoKey(), "height", -1);
        this.weight = (Integer)PreferenceUtils.getValue(ctx, Constants.getBasicInfoKey(), "weight", -1);
        this.diabetesType = (Integer)PreferenceUtils.getValue(ctx, Constants.getBasicInfoKey(), "diabetes_type", -1);
        // Chronic defaults to 0 rather than -1, so an unsaved mask gives all flags false.
        int chronicBits = (Integer)PreferenceUtils.getValue(ctx, Constants.getBasicInfoKey(), "chronic", 0);
        setChronicFlags(chronicBits);

        this.complication = (String)PreferenceUtils.getValue(ctx, Constants.getBasicInfoKey(), "complication", "");
        this.diseaseTime = (String)PreferenceUtils.getValue(ctx, Constants.getBasicInfoKey(), "disease_time", "");
        this.portrait = loadPortrait(ctx);
    }

    public void loadFromJson(Context ctx, JSONObject json) {
        // "m" maps to 1, any other value to 0
        if (TextUtils.isEmpty(json.optString("gender"))) {
            this.gender = -1;
        } else {
            this.gender = json.optString("gender").equals("m") ? 1 : 0;
        }

        this.birthYear = Utils.getInt(json, "birth_year");
        // "II" maps to type 2, any other value to type 1
        if (json.isNull("diabetes")) {
            this.diabetesType = -1;
        } else {
            this.diabetesType = json.optString("diabetes").equals("II") ? 2 : 1;
        }

        this.height = Utils.getInt(json, "height");
        this.weight = Utils.getInt(json, "weight");
        int chronicBits = Utils.getInt(json, "chronic");
        setChronicFlags(chronicBits);
        this.complication = Utils.getString(json, "complication");
        this.diseaseTime = Utils.getString(json, "cod");
        // optString yields "" when image_url is absent, so the portrait is cleared instead of
        // kept.
        this.portrait = json.optString("image_url");

        // Persisting here makes a later loadFromPreferences or getInstance see the server values.
        this.savePreferences(ctx);
    }

    public void savePreferences(Context ctx) {
        // Keys and values alternate in the array; the key names must match those read in
        // loadFromPreferences.
        PreferenceUtils.putValues(ctx, Constants.getBasicInfoKey(), new Object[]{
                "birth_year", this.birthYear,
                "chronic", getChronicBits(),
                "complication", this.complication,
                "diabetes_type", this.diabetesType,
                "disease_time", this.diseaseTime,
                "height", height,
                "weight", weight,
                "sex", this.gender,
                "portrait", this.portrait

        });
    }
}
