/*
 * Keeps before-meal (index 0) and after-meal (index 1) glucose bounds and the daily before and
 * after counts. These are loaded from the basic-info preferences into a shared instance that is
 * created on first use. GlucoseRecord.classify reads the bounds from that instance. Both save
 * methods update the instance in place and write the same six keys back, so later reads see the
 * new values without reloading.
 */
package me.garsavio.diabetes.model;

import android.content.Context;
import android.content.SharedPreferences;

import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.common.Constants;

/**
 * 血糖数值范围
 * 
 */
public class GlucoseStandard {
    
    /**
     * Created on the first getInstance call and then reused; any context passed on later calls is
     * ignored.
     */
    private static GlucoseStandard instance;
    
    //血糖范围值
    public float[] lowerBounds = {4F, 8F};
    public float[] higherBounds = {5F, 10F};

    //餐前和餐后数量
    public int beforeNum = 2;
    public int afterNum = 2;

    /**
     * 从preference读取血糖范围值
     * 
     * @param context
     */
    public GlucoseStandard(Context context) {
        // Each key falls back to the field's initial value when it is not stored.
        SharedPreferences pref = PreferenceUtils.getPreferences(context, Constants.getBasicInfoKey());
        lowerBounds[0] = pref.getFloat("b_lower", lowerBounds[0]);
        lowerBounds[1] = pref.getFloat("a_lower", lowerBounds[1]);
        higherBounds[0] = pref.getFloat("b_higher", higherBounds[0]);
        higherBounds[1] = pref.getFloat("a_higher", higherBounds[1]);
        beforeNum = pref.getInt("b_num", beforeNum);
        afterNum = pref.getInt("a_num", afterNum);
    }
    
    public static GlucoseStandard getInstance(Context context) {
        if (instance == null) {
            instance = new GlucoseStandard(context);
        }
        return instance;
    }
    
    /**
     * Writes into the existing arrays, so anyone holding those arrays sees the new bounds.
     */
    public void saveRanges(Context context, float beforeLower, float afterLower, float beforeHigher,
            float afterHigher, int beforeNum, int afterNum) {
        lowerBounds[0] = beforeLower;
        lowerBounds[1] = afterLower;
        higherBounds[0] = beforeHigher;
        higherBounds[1] = afterHigher;
        this.beforeNum = beforeNum;
        this.afterNum = afterNum;

        PreferenceUtils.putValues(context, Constants.getBasicInfoKey(), new Object[] { 
                "b_lower", lowerBounds[0], 
                "a_lower", lowerBounds[1],
                "b_higher", higherBounds[0], 
                "a_higher", higherBounds[1], 
                "b_num", beforeNum, 
                "a_num", afterNum });
    }
    
    /**
     * Replaces the array references themselves; only elements 0 and 1 are persisted.
     */
    public void saveRangeArrays(Context context, float[] newLowerBounds,float[] newHigherBounds, int beforeNum, int afterNum) {
        this.lowerBounds = newLowerBounds;
        this.higherBounds = newHigherBounds;
        this.beforeNum = beforeNum;
        this.afterNum = afterNum;

        PreferenceUtils.putValues(context, Constants.getBasicInfoKey(), new Object[] { 
                "b_lower", newLowerBounds[0], 
                "a_lower", newLowerBounds[1],
                "b_higher", newHigherBounds[0], 
                "a_higher", newHigherBounds[1], 
                "b_num", beforeNum, 
                "a_num", afterNum });
    }
}
