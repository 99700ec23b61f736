/*
 * Keeps the CPU running by holding at most one partial wake lock per instance, with a lazily
 * created shared default instance. acquire does nothing while a lock is held and release drops it,
 * so calls don't nest.
 */
package me.garsavio.diabetes.pedometercounter;

import android.content.Context;
import android.os.PowerManager;

public class PartialWakeLock {
    private String tag = null;
    private static int instanceCount = 0;
    private static PartialWakeLock instance = null;

    public static synchronized PartialWakeLock getInstance() {
        if (null == instance) {
            instance = new PartialWakeLock("Default");
        }
        return instance;
    }

    private PowerManager.WakeLock wakeLock;


    public PartialWakeLock(String instanceName) {
        ++instanceCount;
        tag = instanceName;
    }


    public synchronized void acquire(Context context) {
        if (wakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService((Context.POWER_SERVICE));
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
            // With no timeout, the lock is held until release is called.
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
