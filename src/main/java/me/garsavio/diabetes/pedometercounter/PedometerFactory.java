/*
 * Chooses the step counter implementation from a type stored in default shared preferences. The
 * first call probes the device and saves the choice, so later calls reuse the stored type without
 * probing again.
 */
package me.garsavio.diabetes.pedometercounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.pedometercounter.pedometer.GarsavioPedometer;

public class PedometerFactory {
	
	/**
	 * Returns the native counter when type 0 is stored, otherwise GarsavioPedometer.
	 */
	public static StepCounter create(Context context) {
		LogUtil.log("getPedometerType(context) == NATIVE", getPedometerType(context) == 0);
		// getPedometerType runs twice here, but the first call has already stored the type, so
		// both calls agree.
		return getPedometerType(context) == 0?  new NativePedometer() : new GarsavioPedometer();
	}
	
	private static boolean isMeizuM356(){
        return (Build.MANUFACTURER + Build.MODEL).equals("MeizuM356");
	}
	
	// 0: native step counter, 1: GarsavioPedometer
	private static int getPedometerType(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        int type = 1;
        // A stored value wins over probing.
        if (sp.contains("pedometer_type")) {
            type = sp.getInt("pedometer_type", 1);
            
        } else {
            // Example: a device on API 19 or newer with the step counter feature stores 0 and gets
            // NativePedometer; any other device stores 1.
            if (isStepCounterAvailable(context)) {
                // has a native pedometer. and has not saved it type yet.
                sp.edit().putInt("pedometer_type", 0)
                        .commit();
                type = 0;
            } else {
            	 sp.edit().putInt("pedometer_type", 1)
                 .commit();
            }
        }

        return type;
    }

    private static boolean isStepCounterAvailable(Context context){
    	// Needs API 19 (KitKat) or newer and the step counter system feature, and rules out the
    	// one model matched by manufacturer plus model.
    	boolean isenable = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER) && !isMeizuM356();
    	LogUtil.log("isenable", isenable);
		return isenable;
    	
    }
}
