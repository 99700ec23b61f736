/*
 * Chooses an IPedometer implementation: type 0 is the step-counter version and any other type the
 * accelerometer version. The Context variant works out the type once from device support, stores
 * it in the default SharedPreferences and reuses it on every later call.
 */
package me.garsavio.diabetes.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.pedometer.accelorometer.PedometerByAccelerometer;

public class PedometerFactory {
    public static IPedometer createPedometer(int pedometerType) {
        if (pedometerType == 0) {
            return new PedometerByStepCounter();
        } else {
            return new PedometerByAccelerometer();
        }
    }

    public static IPedometer createPedometer(Context ctx) {
        int pedometerType = loadPedometerType(ctx);
        if (pedometerType == 0) {
            return new PedometerByStepCounter();
        } else {
            return new PedometerByAccelerometer();
        }
    }

    /**
     * Device-model check whose true result keeps a device off the step-counter path in
     * supportsStepCounter.
     */
    public static boolean isMeizuM356() {
        return Build.MANUFACTURER.equalsIgnoreCase("Meizu") && Build.MODEL.equalsIgnoreCase("M356");
    }

    /**
     * The context is not used; availability comes from Utils alone.
     */
    public static boolean isPedometerAvailable(Context context) {
        return Utils.isPedometerAvailable();
    }

    // 0 = step counter sensor, 1 = accelerometer; chosen once and remembered
    private static int loadPedometerType(Context ctx) {
        SharedPreferences prefercens = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (prefercens.contains("pedometer_type")) {
            // The fallback 1 is never used here because the key is known to exist.
            return prefercens.getInt("pedometer_type", 1);
        } else {
            if (supportsStepCounter(ctx)) {
                prefercens.edit().putInt("pedometer_type", 0).commit();
                return 0;
            } else {
                prefercens.edit().putInt("pedometer_type", 1).commit();
                return 1;
            }
        }
    }

    private static boolean supportsStepCounter(Context context) {
        // Needs all three: not the excluded model, API level 19 or higher, and the system feature
        // for a step-counter sensor.
        return !isMeizuM356()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }
}
