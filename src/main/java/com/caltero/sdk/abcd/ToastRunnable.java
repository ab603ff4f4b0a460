/*
 * Wraps a short toast in a Runnable so it can be posted to the UI thread; the activity and text
 * are fixed at construction.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
	public final Activity activity;
	public final String message;
	
	public ToastRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
