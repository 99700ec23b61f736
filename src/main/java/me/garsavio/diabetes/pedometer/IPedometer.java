/*
 * Each lifecycle call forwards to a hook: start to onCreate, stop to onDestroy, wake to wakeUp.
 * sleep has no hook and does nothing by default.
 */
package me.garsavio.diabetes.pedometer;

/**
 * Base of the pedometers PedometerService holds. start, stop and wake run the hooks that
 * PedometerByAccelerometer overrides; PedometerByStepCounter overrides the calls themselves.
 */
public abstract class IPedometer {

    public void start() {
        onCreate();
    }

    public void stop() {
        onDestroy();
    }

    public void wake() {
        wakeUp();
    }

    public void sleep() {
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void wakeUp() {
    }
}
