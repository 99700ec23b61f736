/*
 * Holds the calibrated gravity and its inverse for the step pipeline, and answers whether a
 * reading is at rest. The constructor loads the saved gravity. While it still equals the 9.812345f
 * default, an inner listener feeds accelerometer events to a GravityDetector under its own wake
 * lock. The first estimate the detector accepts is saved through setGravity(), and then the
 * listener, lock and sensor references are dropped. Sensor thresholds come from a lazily created
 * SensorParameter.
 */
package me.garsavio.diabetes.pedometer.accelorometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import me.garsavio.diabetes.pedometer.PedometerService;

public class PedometerEnv {

    private static PedometerEnv instance;

    private static SensorParameter sensorParameter;
    float gravity;
    private float inverseGravity;

    /**
     * As an inner class, it reads and sets the enclosing instance's gravity, and it ignores events
     * once gravity leaves the default.
     */
    public class GravityDetectorListener implements SensorEventListener {
        private GravityDetector detector;

        public GravityDetectorListener() {
            detector = new GravityDetector();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuaracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (gravity == 9.812345f) {
                detector.updateGravity(event);
                // The detector starts at the same default, so the two differ only after it accepts
                // a steady 200-sample average.
                if (detector.getGravity() != 9.812345f) {
                    setGravity((float) detector.getGravity());
                    unregisterGravityDetector();
                }
            }
        }
    }

    private Sensor sensor;
    private SensorManager sensorManager;
    /**
     * Reached only from the listener, which exists only after registerGravityDetector() found a
     * sensor, so the manager and lock it clears are set.
     */
    final void unregisterGravityDetector(){
        sensorManager.unregisterListener(gravityListener);
        wakeLock.release();
        wakeLock = null;
        gravityListener = null;
        sensor = null;
        sensorManager = null;
    }
    private GravityDetectorListener gravityListener;

    private PartialWakeLock wakeLock;


    private void registerGravityDetector() {

        Context context = PedometerService.getInstance();

        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (sensor != null) {

            // This is a separate PartialWakeLock rather than the shared getInstance() one, so
            // releasing either does not end the other.
            wakeLock = new PartialWakeLock();
            wakeLock.acquire(context);

            gravityListener = new GravityDetectorListener();

            // sampling period in microseconds
            sensorManager.registerListener(gravityListener, sensor,
                    50000);
        }
    }

    private int wakeupAligned;

    private PedometerEnv() {
        SharedPreferences sp = getPreferences();
        gravity = sp.getFloat("ACCE_GRAVITY", 9.812345f);

        // A saved value of 1.0 or less falls back to the default, which restarts detection below.
        if (gravity <= 1.0) {
            gravity = 9.812345f;
        }

        inverseGravity = 1.0f / gravity;

        // the default value means no gravity has been detected yet
        if (gravity == 9.812345f) {
            registerGravityDetector();
        }

        wakeupAligned = sp.getInt("WAKEUP_ALIGNED", -1);
    }

    public static synchronized PedometerEnv getInstance() {
        if (instance == null) {
            instance = new PedometerEnv();
        }

        return instance;
    }

    public static boolean isOutsideGravity(float[] values) {
        return !isNearGravity(values);
    }

    public static SharedPreferences getPreferences(){
        return PedometerService.getInstance().getSharedPreferences("XIAOBAI_EV",
                Context.MODE_PRIVATE);
    }

    public static boolean isNearGravity(float[] values) {
        float x = values[0];
        float y = values[1];
        float z = values[2];

        // At rest the magnitude matches gravity. A reading of 9.9 against a gravity of 9.8 differs
        // by 0.1, and counts as near gravity if the filter ratio exceeds that.
        double v = Math.sqrt(x * x + y * y + z * z);
        v -= getInstance().getGravity();
        v = Math.abs(v);
        return v < getSensorParameter().getFilterRatio();
    }

    public static SensorParameter getSensorParameter() {
        if (sensorParameter == null) {
            sensorParameter = new SensorParameter();
        }
        return sensorParameter;
    }

    /**
     * 设置gravity
     * @param gravity
     */
    public void setGravity(float gravity) {
        SharedPreferences.Editor sp = getPreferences().edit();
        sp.putFloat("ACCE_GRAVITY", gravity);
        // commit() writes synchronously, so the value is stored before gravity and its inverse
        // change.
        sp.commit();

        this.gravity = gravity;
        this.inverseGravity = 1.0f / this.gravity;
    }

    public float getGravity() {
        return gravity;
    }

    public float getInverseGravity() {
        return inverseGravity;
    }


    public boolean isEnabled() {
        return true;
    }
}
