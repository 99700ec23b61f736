/*
 * Default handler for uncaught exceptions, installed by the application: it prints the stack
 * trace, reports the throwable through MobclickAgent and exits the process with status 0.
 */
package me.garsavio.diabetes.common;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

class DiabetesApp$ExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	final DiabetesApp app;

	DiabetesApp$ExceptionHandler(DiabetesApp app) {
		this.app = app;
	}
	
	public void uncaughtException(Thread thread, Throwable ex) {
		
	    // A null throwable is ignored, so nothing is reported.
	    if (ex != null) {
	    	
	        ex.printStackTrace();
	        
	        MobclickAgent.reportError(app, ex);
	        System.exit(0); 
	        
	        Intent launchIntent = app.getBaseContext().getPackageManager().getLaunchIntentForPackage(app.getBaseContext().getPackageName()); 
	        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	        app.startActivity(launchIntent);
	    }
	}

}
