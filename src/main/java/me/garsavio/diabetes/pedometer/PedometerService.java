/*
 * Long-running service that owns the current IPedometer and publishes itself through a static
 * instance, which PedometerByStepCounter.start depends on. onStartCommand dispatches on the intent
 * action. Two actions set up or release BroadcastManager; the screen_on and screen_off actions
 * replace the pedometer with the step-counter (type 0) or accelerometer (type 1) version. Those
 * swaps happen only when Utils reports a pedometer available.
 */
package me.garsavio.diabetes.pedometer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.pedometer.remoteviews.BroadcastManager;

public class PedometerService extends Service {
    private boolean sleepy;
    private IPedometer pedometer;
    private static PedometerService instance;

    public static PedometerService getInstance() {
        return instance;
    }

    public void setActive() {
        LogUtil.logDebug("muqi", "Pedometer setActive");
        // If no pedometer exists yet, one is created from the stored type and started; otherwise
        // the existing one is only woken.
        this.sleepy = false;
        if (pedometer != null) {
            pedometer.wake();
        } else {
            this.pedometer = PedometerFactory.createPedometer(this);
            if (this.pedometer != null) {
                this.pedometer.start();
            }
        }
    }

    public void setSleepy() {
        LogUtil.logDebug("muqi", "Pedometer setSleepy");
        this.sleepy = true;
        if (this.pedometer != null) {
            this.pedometer.sleep();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.logDebug("PedometerService  oncreate");
        // Set before the pedometer starts, because the step-counter version reads this instance
        // for its Context in start.
        instance = this;
        this.pedometer = PedometerFactory.createPedometer(this);
        this.pedometer.start();
        // The pedometer was just created and started, so setActive takes the wake branch rather
        // than building a second one.
        setActive();
    }

    @Override
    public int  onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug("PedometerService onStartCommand ");
        // With START_STICKY the system may restart the service with a null intent, which is
        // skipped here.
        if (intent != null) {
            String action = intent.getAction();
            if  (action.equals("create_receiver")){
                BroadcastManager.init(this);
                BroadcastManager.getInstance(this).refreshNotification(this);
            } else if  (action.equals("delete_receiver")) {
                BroadcastManager.getInstance(this).release();
            } else if  (action.equals("screen_on")) {

                if (PedometerFactory.isPedometerAvailable(this)) {
                    // The old pedometer is stopped first so its sensor listeners are removed
                    // before the replacement registers its own.
                    this.pedometer.stop();
                    this.pedometer = PedometerFactory.createPedometer(0);
                    this.pedometer.start();
                }

            } else if  (action.equals("screen_off")) {

                if (PedometerFactory.isPedometerAvailable(this)) {
                    this.pedometer.stop();
                    this.pedometer = PedometerFactory.createPedometer(1);
                    this.pedometer.start();
                }
            }
        }
        // Asks the system to recreate the service after it is killed, which triggers onCreate
        // again and so rebuilds the pedometer.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        if (this.pedometer != null) {
            this.pedometer.stop();
        }
    }
}
