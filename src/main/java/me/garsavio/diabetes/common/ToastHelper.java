/*
 * Shows toasts one at a time through a single process-wide instance, and each new message cancels
 * the toast still showing before it shows its own. init must run before getInstance returns
 * anything but null, and it stores the application context.
 */
package me.garsavio.diabetes.common;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	private static ToastHelper instance;
	private Context context;
	private Toast toast;
	
	public ToastHelper(Context context) {
		this.context = context;
	}
	
	synchronized public static ToastHelper getInstance() {
		return instance;
	}
	
	synchronized public static void init(Context context) {
		if (instance == null) {
			instance = new ToastHelper(context.getApplicationContext());
		}
	}
	
	/**
	 * Needs a prior init. The held toast is dropped without being cancelled, and the next init
	 * builds a fresh instance.
	 */
	synchronized public static void release() {
		instance.clearToast();
		instance = null;
	}
		
	public void showToastById(int id) {
		showToastWithDuration(context.getString(id), Toast.LENGTH_SHORT);
	}

	public void showToastText(String text) {
		showToastWithDuration(text, Toast.LENGTH_SHORT);
	}

	public void showToastWithDuration(String text, int duration) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}
	
	public void clearToast() {
		toast = null;
	}
	
}
