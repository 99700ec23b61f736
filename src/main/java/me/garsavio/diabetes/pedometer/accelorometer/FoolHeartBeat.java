/*
 * Keeps a low-cost check for motion while the pedometer sleeps: run() takes the shared
 * PartialWakeLock and registers for accelerometer events at 50000 µs, and onSensorChanged() looks
 * at no more than five events. If one of them departs from gravity, it stops listening, drops the
 * lock and calls PedometerService.setActive(). If all five stay near gravity, the sixth event
 * stops listening and reposts run() 7000 ms later. The handler holding that pending run() is the
 * state cancelPending() clears.
 */
package me.garsavio.diabetes.pedometer.accelorometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import me.garsavio.base.os.SafeHandler;
import me.garsavio.diabetes.pedometer.PedometerService;

public class FoolHeartBeat implements SensorEventListener, Runnable {

    private static FoolHeartBeat instance;
    private SensorManager sensorManager;
    private Sensor sensor;
    private int eventCount = 0;
    private SafeHandler handler;

    private FoolHeartBeat() {
        // PedometerService's instance must exist before the first getInstance() call.
        sensorManager = (SensorManager)PedometerService.getInstance().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized FoolHeartBeat getInstance(){
        if (instance == null){
            instance = new FoolHeartBeat();
        }
        return instance;
    }

    public void cancelPending(){
        if (this.handler != null) {
            this.handler.removeCallbacks(this);
            this.handler = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        eventCount++;

        // The count carries over between events, so the first five events after each run() are
        // tested and the sixth ends the round. It is zeroed on both exits so the next round starts
        // again at one.
        if (eventCount <= 5) {
            if (PedometerEnv.isOutsideGravity(event.values)) {
                sensorManager.unregisterListener(this);
                PartialWakeLock.getInstance().release();
                eventCount = 0;
                PedometerService.getInstance().setActive();
            }
        } else {
            sensorManager.unregisterListener(this);
            PartialWakeLock.getInstance().release();
            eventCount = 0;
            if (null != PedometerService.getInstance()) {
                // One handler is reused, and any earlier post is removed, so only one run() stays
                // queued.
                if (null == handler) {
                    handler = new SafeHandler(PedometerService.getInstance());
                } else {
                    handler.removeCallbacks(this);
                }
                handler.postDelayed(this, 7000);
            }
        }
    }

    @Override
    public void run() {
        PedometerService service = PedometerService.getInstance();
        PartialWakeLock.getInstance().acquire(service);
        // sampling period in microseconds
        sensorManager.registerListener(this, sensor,
                50000);
    }
}
