/*
 * Turns the platform step-counter sensor's running total into single recordStep calls on
 * RecordManager. It registers with the sensor on start and unregisters on stop; pause and resume
 * do nothing.
 */
package me.garsavio.diabetes.pedometercounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.pedometercounter.data.RecordManager;

public class NativePedometer extends StepCounter implements SensorEventListener{
	private int lastSteps;
	private Context context;
	
	@Override
	public void start(){
		// PedometerService must already have set its instance, or this context is null.
		context = PedometerService.getInstance();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL);
	}
	

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void stop() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.unregisterListener(this);
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		LogUtil.log("onsensor changed");
		int steps = (int) event.values[0];
		// The first reading has no baseline, so lastSteps is seeded 8 below it. Example: a first
		// value of 1000 gives lastSteps 992 and 8 recorded steps.
		if(lastSteps == 0){
			lastSteps = steps - 8;
		}
		RecordManager rm = RecordManager.getInstance();
		// A value below lastSteps, as when the sensor total restarts, records nothing and just
		// becomes the new baseline.
		for(int i = 0; i < steps - lastSteps; i++){
			rm.recordStep();
		}
		lastSteps = steps;
	}


	

}
