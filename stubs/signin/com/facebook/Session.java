/*
 * Stand-in for the Facebook SDK 3 Session, a sign-in service that is not rebuilt here. The person
 * comes from a Facebook account on the device (type com.facebook.auth.login); with none, opening
 * ends closed.
 */
package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	static final String ACCOUNT_TYPE = "com.facebook.auth.login";

	private static Session activeSession;

	/** The StatusCallback of each resumed activity's UiLifecycleHelper. */
	private static final Map<Context, StatusCallback> callbacks = new WeakHashMap<Context, StatusCallback>();

	final Context context;

	Account account;

	private SessionState state = SessionState.CREATED;

	private Session(Context context) {
		this.context = context;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	static void addCallback(Context activity, StatusCallback callback) {
		callbacks.put(activity, callback);
	}

	static void removeCallback(Context activity) {
		callbacks.remove(activity);
	}

	/**
	 * Opens a new active session for the activity with the device's Facebook account; the
	 * activity's UiLifecycleHelper hears of it.
	 */
	public static void openActiveSession(Context context) {
		Session session = new Session(context);
		setActiveSession(session);
		Account[] accounts = AccountManager.get(session.context).getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length > 0) {
			session.account = accounts[0];
			session.setState(SessionState.OPENED);
		} else {
			session.setState(SessionState.CLOSED_LOGIN_FAILED);
		}
	}

	public void closeAndClearTokenInformation() {
		account = null;
		setState(SessionState.CLOSED);
	}

	private void setState(SessionState newState) {
		state = newState;
		StatusCallback callback = callbacks.get(context);
		if (callback != null) {
			callback.call(this, state, null);
		}
	}
}
