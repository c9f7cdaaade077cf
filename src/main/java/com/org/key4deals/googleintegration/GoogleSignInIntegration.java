package com.org.key4deals.googleintegration;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.org.key4deals.BaseShopingActivity;

/**
 * Connects a GoogleApiClient with the Plus API and the login scope. It reports either the profile
 * or a failure to the activity, but only if that activity implements IGoogleSignIn.
 */
public class GoogleSignInIntegration implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Request code for startResolutionForResult. onActivityResult acts only on results that carry
	 * it.
	 */
	private static final int RC_SIGN_IN = 0;
	GoogleApiClient mGoogleApiClient;
	private boolean mIntentInProgress;
	private GooglePlusProfile mGoogleProfile;
	BaseShopingActivity mActivityContext;
	private ConnectionResult mConnectionResult;

	private IGoogleSignIn callback;

	public interface IGoogleSignIn {
		public void onSuccessfulConnect(GooglePlusProfile profile);

		public void onFailure();
	}

	public GoogleSignInIntegration(BaseShopingActivity activityContext) {

		mActivityContext = activityContext;

		mGoogleApiClient = new GoogleApiClient.Builder(mActivityContext)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		// callback is null when the activity does not implement IGoogleSignIn, and every report
		// below is then skipped.
		callback = resolve(activityContext);
	}

	public boolean canResolve(Object obj) {
		return obj instanceof IGoogleSignIn;
	}

	public IGoogleSignIn resolve(Object obj) {
		return canResolve(obj) ? (IGoogleSignIn) obj : null;
	}

	public void start() {
		// mIntentInProgress blocks a new connect while a resolution screen is showing.
		if (!mIntentInProgress && !mGoogleApiClient.isConnecting()) {
			// Only connect when GoogleApiClient is not transitioning
			// between connected and not connected.

			mGoogleApiClient.connect();
		}

	}

	public void stop() {
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}

	}

	/* A helper method to resolve the current ConnectionResult error. */
	private void resolveSignInError() {
		// Start the resolution if the connection result offers one
		if (mConnectionResult.hasResolution()) {
			try {
				// Set before the resolution starts. Another onConnectionFailed in the meantime
				// then reports failure instead of launching a second resolution.
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(mActivityContext,
						RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent. Return to the
				// default state and report the failure.
				mIntentInProgress = false;
				if (isNotNull(callback)) {
					callback.onFailure();
				}
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		mConnectionResult = result;
		if (!mIntentInProgress && result.hasResolution()) {
			// Attempt to resolve the error.
			resolveSignInError();
		} else {
			// Some error occured in connecting with Google server.
			if (isNotNull(callback)) {
				callback.onFailure();
			}
		}

	}

	@Override
	public void onConnected(Bundle connectionHint) {

		// The profile is built and reported only when a current person is available; otherwise a
		// connection reports nothing.
		if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
			Person currentPerson = Plus.PeopleApi
					.getCurrentPerson(mGoogleApiClient);
			String personName = currentPerson.getDisplayName();
			String emailAddress = Plus.AccountApi
					.getAccountName(mGoogleApiClient);
			mGoogleProfile = new GooglePlusProfile();
			mGoogleProfile.setDisplayName(personName);
			mGoogleProfile.setEmailAddress(emailAddress);

			if (isNotNull(callback)) {
				callback.onSuccessfulConnect(mGoogleProfile);
			}

		}

	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	// Returns true when the object is not null.
	public boolean isNotNull(Object object) {
		return object != null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any resolution result clears mIntentInProgress; only RESULT_OK retries the connection.
		if (requestCode == RC_SIGN_IN) {
			if (resultCode != Activity.RESULT_OK) {
				mIntentInProgress = false;

				if (isNotNull(callback)) {
					callback.onFailure();
				}

			} else {
				mIntentInProgress = false;
				start();
			}
		}
	}

}
