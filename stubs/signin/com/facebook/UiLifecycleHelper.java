/*
 * Stand-in for the Facebook SDK 3 UiLifecycleHelper: while its activity is resumed it passes the
 * session's state changes to the StatusCallback it was given.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class UiLifecycleHelper {

	private final Activity activity;

	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		Session.addCallback(activity, callback);
	}

	public void onPause() {
		Session.removeCallback(activity);
	}

	public void onStop() {
	}
}
