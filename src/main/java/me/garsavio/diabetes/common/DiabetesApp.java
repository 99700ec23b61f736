/*
 * Sets up app-wide helpers when the process starts. It stores itself as the static instance,
 * initialises the web scheduler, toast, chat and URL helpers, starts the pedometer service with
 * the create_receiver action, and installs the crash handler. The current activity is kept through
 * a weak reference.
 */
package me.garsavio.diabetes.common;

import android.app.Application;
import android.content.Intent;

import java.lang.ref.WeakReference;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.WebScheduler;
import me.garsavio.diabetes.chat.ChatHelper;
import me.garsavio.diabetes.pedometer.PedometerService;

public class DiabetesApp extends Application {
	
	private static DiabetesApp instance;
	private WeakReference activityRef;

	public DiabetesApp() {
	}

    public static DiabetesApp getInstance()
    {
        return DiabetesApp.instance;
    }

    public void setCurrentActivity(G7Activity activity) {
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Throws if setCurrentActivity was never called, since activityRef is still null; returns null
     * once that activity has been collected.
     */
    public G7Activity getCurrentActivity() {
        return (G7Activity)this.activityRef.get();
    }

    @Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		WebScheduler.getInstance(this);
		ToastHelper.init(this);
		
		ChatHelper.init(this, false);
		UrlHelper.initParams(this);
		
		final Intent intent = new Intent(this, PedometerService.class);
        intent.setAction("create_receiver");
        startService(intent);
        
        Thread.setDefaultUncaughtExceptionHandler(new DiabetesApp$ExceptionHandler(this));

	}
    
    @Override
	public void onTerminate() {
		super.onTerminate();
		WebScheduler.destroy();
		ToastHelper.release();
	}
}
