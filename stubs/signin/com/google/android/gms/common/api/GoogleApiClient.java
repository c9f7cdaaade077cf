/*
 * Stand-in for Google Play services' GoogleApiClient, a sign-in service that is not rebuilt here.
 * connect() signs in with a Google account on the device (type com.google, its name the e-mail,
 * its user data "displayName" the display name) and answers on the main thread; with no such
 * account it reports a connection failure with no resolution.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;

		private ConnectionCallbacks connectionCallbacks;

		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListener = listener;
			return this;
		}

		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Builder builder;

	private Account account;

	private boolean connecting;

	private GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public boolean isConnected() {
		return account != null;
	}

	public void connect() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connecting = false;
				Account[] accounts = AccountManager.get(builder.context).getAccountsByType("com.google");
				if (accounts.length > 0) {
					account = accounts[0];
					builder.connectionCallbacks.onConnected(null);
				} else {
					builder.failedListener.onConnectionFailed(new ConnectionResult());
				}
			}
		});
	}

	public void disconnect() {
		account = null;
	}

	/** The signed-in account's name, its e-mail. */
	public String getAccountName() {
		return account == null ? null : account.name;
	}

	/** The signed-in account's display name. */
	public String getDisplayName() {
		return account == null ? null : AccountManager.get(builder.context).getUserData(account, "displayName");
	}
}
