/*
 * Receives accelerometer events, filters them into a motion signal for its own
 * PedometerByAccelerometer, and turns each counted step into an increment of the current record.
 * It also watches for the device lying still: readings that stay near gravity for over a minute of
 * wall-clock time ask PedometerService to go sleepy.
 */
package me.garsavio.diabetes.pedometer.accelorometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.pedometer.PedometerService;
import me.garsavio.diabetes.pedometer.data.RecordManager;

public class MotionTracker implements SensorEventListener, PedometerByAccelerometer.StepListener {

    private static MotionTracker instance;

    public MotionTracker() {
        pedometer = new PedometerByAccelerometer();
        pedometer.setStepListener(this);
        filter = new LowpassFilter();
    }

    public static MotionTracker getInstance() {
        if (instance == null) {
            instance = new MotionTracker();
        }
        return instance;
    }

    private long startTime;
    private long streakStart = 0;
    private int streakCount = 0;
    private PedometerByAccelerometer pedometer;
    private LowpassFilter filter;

    public void processSensorEvent(SensorEvent event) {
        float[] values = event.values;
        // Event timestamps are in nanoseconds. After this step they are milliseconds counted from
        // the first event, the scale that the filter's calibration and the step timings expect.
        long timestamp = event.timestamp / 1000000; // convert to millisecond

        if (startTime == 0) {
            startTime = timestamp;
        }

        timestamp -= startTime;
        filter.filter(timestamp, values[0], values[1], values[2]);
        // Only the filtered magnitude drives detection; the three axis arguments are passed as
        // zero.
        pedometer.processSample(timestamp, 0, 0, 0, (float) filter.getOutput());
    }

    @Override
    public void onStep(PeakInfo lastPeak, int stepCount) {
        LogUtil.logDebug("Accelerometer  onstep  total steps",stepCount);
        RecordManager.getInstance().incrementCurrent();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        processSensorEvent(event);

        if (PedometerEnv.isNearGravity(event.values)) {
            long now = System.currentTimeMillis();
            if (streakCount == 0) {
                streakStart = now;
            }
            streakCount += 1;

            // Any reading away from gravity zeroes the streak, so the minute must be unbroken.
            // After going sleepy, the streak starts over.
            if (now - streakStart > 60000) {
                streakCount = 0;
                PedometerService.getInstance().setSleepy();
            }
        } else {
            streakCount = 0;
        }
    }
}
