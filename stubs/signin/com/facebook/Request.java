/*
 * Stand-in for the Facebook SDK 3 Request: the "me" request answers on the main thread with the
 * session's account, whose name is "First Last" and whose user data "email" is the e-mail.
 */
package com.facebook;

import android.accounts.AccountManager;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;

	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		final GraphUser user = session.account == null ? null : me();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(user, new Response());
			}
		});
	}

	private GraphUser me() {
		final String[] names = (session.account.name + " ").split(" ", 2);
		final String email = AccountManager.get(session.context).getUserData(session.account, "email");
		return new GraphUser() {
			public String getFirstName() {
				return names[0];
			}

			public String getLastName() {
				return names[1].trim();
			}

			public Object getProperty(String name) {
				return "email".equals(name) ? email : null;
			}
		};
	}
}
