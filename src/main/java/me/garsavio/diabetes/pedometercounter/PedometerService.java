/*
 * Runs step counting in the background. onCreate stores the service as the static instance that
 * NativePedometer takes its context from, then creates a counter through PedometerFactory and
 * starts it. startCounting and stopCounting resume or pause that counter, and onDestroy stops it.
 */
package me.garsavio.diabetes.pedometercounter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PedometerService extends Service {

	private StepCounter counter;
	private boolean stopped = false;
	private static PedometerService instance;
	
	public static PedometerService getInstance(){
		return instance;
	}
	
	public void startCounting() {
		stopped = false;
		if(counter != null){
			counter.resume();
		}else{
			counter= PedometerFactory.create(this);
			if(counter != null){
				counter.start();
			}
		}
	}

	public void stopCounting() {
		stopped = true;
		if(counter != null){
			counter.pause();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {

		instance = this;
		counter = PedometerFactory.create(this);
		if(counter != null){
			counter.start();
		}
        // The counter already exists here, so this only resets stopped and calls resume.
        startCounting();
	}
	
	@Override
	public void onDestroy() {
		if(counter != null){
			counter.stop();
		}
	}

}
