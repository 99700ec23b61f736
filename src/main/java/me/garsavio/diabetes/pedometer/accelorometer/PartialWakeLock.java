/*
 * Wraps one partial wake lock that keeps the CPU running for sensor sampling, shared through
 * getInstance() by the pedometer and the heartbeat. acquire() creates and takes a lock only when
 * none is held, so repeated calls do nothing, and a single release() ends it.
 */
package me.garsavio.diabetes.pedometer.accelorometer;

import android.content.Context;
import android.os.PowerManager;

/**
 * 加锁释放锁以便唤醒pedometer服务
 */
public class PartialWakeLock {

    private static int instanceCount = 0;
    private PowerManager.WakeLock wakeLock;
    private static PartialWakeLock instance = null;

    public PartialWakeLock() {
        instanceCount += 1;
    }

    public static synchronized PartialWakeLock getInstance() {
        if (instance == null) {
            instance = new PartialWakeLock();
        }
        return instance;
    }

    public synchronized void acquire(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
            wakeLock.acquire();
        }
    }

    public synchronized void release() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
