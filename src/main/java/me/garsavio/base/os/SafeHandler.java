/*
 * Runs delayed messages and posted Runnables on the main thread only while the owner is still
 * reachable. The handler's own reference to the owner is weak, so it does not keep an activity or
 * fragment in memory.
 */
package me.garsavio.base.os;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly and drops what it runs once the owner is gone.
 */
public class SafeHandler extends Handler {
   private final WeakReference<Object> owner;

   public SafeHandler(Object owner) {
      super(Looper.getMainLooper());
      this.owner = new WeakReference<Object>(owner);
   }

   public void dispatchMessage(Message msg) {
      if (this.owner.get() != null) {
         super.dispatchMessage(msg);
      }
   }
}
