/*
 * Counts steps with the platform step-counter and step-detector sensors and passes each reading to
 * RecordManager. start takes its Context from PedometerService.getInstance(), so the service must
 * already exist, and stop reuses that Context, so start has to run first. Both sensors feed one
 * listener, and onSensorChanged branches on the sensor type.
 */
package me.garsavio.diabetes.pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.pedometer.data.RecordManager;

public class PedometerByStepCounter extends IPedometer implements SensorEventListener {
    private int stepCount;
    private Context context;
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            LogUtil.logDebug("step counter  TYPE_STEP_COUNTER");

            // The step counter reports a running total as a float, so it replaces the local count
            // and is passed on as a total instead of being added.
            stepCount = (int)event.values[0];

            RecordManager.getInstance().recordSteps(stepCount);

            LogUtil.logDebug("current step ", stepCount);
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            LogUtil.logDebug("step counter  TYPE_STEP_DETECTOR");
            // The detector fires 1.0 for each step detected, so each such event adds exactly one
            // step.
            if (event.values[0] == 1.0f) {
                LogUtil.logDebug("step counter  adddddddd");

                stepCount ++;

                LogUtil.logDebug("current step ", stepCount);
                RecordManager.getInstance().incrementCurrent();
            }
        }
    }

    @Override
    public void start() {
        this.context = PedometerService .getInstance();
        SensorManager ssm = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepSensor = ssm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = ssm.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        ssm.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        ssm.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void sleep() {

    }

    @Override
    public void wake() {

    }

    @Override
    public void stop() {
        SensorManager ssm = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        // Unregisters this listener from every sensor it was registered with, both sensors at
        // once.
        ssm.unregisterListener(this);
    }
}
