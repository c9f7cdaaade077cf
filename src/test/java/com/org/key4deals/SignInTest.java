/*
 * Robolectric tests of VideoHubLogin and VideoHubSignUp against the REST server that
 * ServerTestBase starts for each test. They cover login with a good or wrong password and with an
 * empty 204 answer, e-mail sign-up checks, a successful sign-up and a taken name. Google and
 * Facebook sign-ups go through accounts added to the shadow AccountManager. The tests check
 * results through activity result codes, the user stored in ShoppingHubApplication, toasts, button
 * background drawables and the server log taken from System.out. They also check what the server
 * keeps by sending GET requests to it.
 */
package com.org.key4deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.facebook.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ServerTestBase {

	/**
	 * Assumes the click shows the options dialog at once, so it is the latest dialog Robolectric
	 * recorded.
	 */
	private Dialog openSignUpOptions(VideoHubLogin login) {
		login.findViewById(R.id.signup).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void signUpOptionsOfferGoogleFacebookAndEmail() {
		Dialog dialog = openSignUpOptions(openLogin());
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.googlesignup) instanceof SignInButton);
		assertTrue(dialog.findViewById(R.id.fb_login_button) instanceof LoginButton);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.customsignup).getVisibility());
	}

	@Test
	public void loginWithGoodPasswordKeepsTheUser() throws Exception {
		VideoHubLogin login = openLogin();
		ByteArrayOutputStream log = serverLog();
		logIn(login, "alice123");
		waitFor(finishing(login));
		waitFor(() -> log.toString().contains("POST /restcall/user/login -> 200"));
		assertFalse(log.toString().contains("alice123"));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("alice", ShoppingHubApplication.getInstance().getUserName());
		assertEquals("Alice Shopper", ShoppingHubApplication.getInstance().getDisplayName());
		// The reward amount comes from the user's seeded data: approved points less redeemed ones.
		assertEquals("150", ShoppingHubApplication.getInstance().getRewardAmount());
	}

	@Test
	public void loginWithWrongPasswordIsRefused() throws Exception {
		VideoHubLogin login = openLogin();
		logIn(login, "wrong");
		// Checked right after the click, before the looper runs, while the request is in flight;
		// the button goes back to grey3 once the refusal arrives.
		assertEquals(R.drawable.grey4, drawableOf(login.findViewById(R.id.login)));
		waitFor(toastShown("Unable to perform login"));
		assertEquals(R.drawable.grey3, drawableOf(login.findViewById(R.id.login)));
		assertFalse(login.isFinishing());
		assertEquals(null, ShoppingHubApplication.getInstance().getUserName());
	}

	@Test
	public void loginAnsweredWithNoContentIsRefused() throws Exception {
		// A one-off server on a free port that answers every request with 204 and no body (length
		// -1); the address field is retyped to point at it, and finally stops it even when an
		// assertion fails.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", exchange -> {
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		empty.start();
		try {
			VideoHubLogin login = openLogin();
			type(login, R.id.configureurl, "127.0.0.1:" + empty.getAddress().getPort());
			logIn(login, "alice123");
			waitFor(toastShown("Unable to perform login"));
			assertEquals(R.drawable.grey3, drawableOf(login.findViewById(R.id.login)));
		} finally {
			empty.stop(0);
		}
	}

	private VideoHubSignUp openEmailSignUp(VideoHubLogin login) {
		openSignUpOptions(login).findViewById(R.id.customsignup).performClick();
		// The e-mail option starts an activity; its intent is taken from the shadow and used to
		// build the sign-up screen.
		Intent intent = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(VideoHubSignUp.class, intent).setup().get();
	}

	private void fillSignUp(VideoHubSignUp signUp, String username) {
		type(signUp, R.id.username, username);
		type(signUp, R.id.emailAddress, username + "@mail.example");
		type(signUp, R.id.password, "secret");
		type(signUp, R.id.confirmpassword, "secret");
	}

	@Test
	public void emailSignUpWithoutTermsOrMatchingPasswordsSendsNothing() throws Exception {
		VideoHubSignUp signUp = openEmailSignUp(openLogin());
		fillSignUp(signUp, "newbie");
		signUp.findViewById(R.id.signupbutton).performClick();
		// The terms check comes first: with both passwords equal, the missing checkbox alone stops
		// the sign-up.
		assertEquals("Please select terms and condition", ShadowToast.getTextOfLatestToast());
		type(signUp, R.id.confirmpassword, "secrett");
		signUp.findViewById(R.id.tncchecked).performClick();
		signUp.findViewById(R.id.signupbutton).performClick();
		assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
		// Gives any stray request time to reach the server; a 404 for the user then shows that
		// nothing was created.
		Thread.sleep(300);
		assertEquals(404, status("user/getUserDetails?username=newbie"));
	}

	@Test
	public void emailSignUpClosesTheLoginScreen() throws Exception {
		VideoHubLogin login = openLogin();
		VideoHubSignUp signUp = openEmailSignUp(login);
		fillSignUp(signUp, "newbie");
		signUp.findViewById(R.id.tncchecked).performClick();
		ByteArrayOutputStream log = serverLog();
		signUp.findViewById(R.id.signupbutton).performClick();
		waitFor(finishing(signUp));
		waitFor(() -> log.toString().contains("POST /restcall/user/signup -> 200"));
		assertFalse(log.toString().contains("secret"));
		assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
		assertEquals("newbie", ShoppingHubApplication.getInstance().getUserName());
		// An e-mail sign-up is stored on the server with usertype 1.
		assertTrue(get("user/getUserDetails?username=newbie").contains("\"usertype\":\"1\""));
		// Feeding the sign-up's RESULT_OK back to the login must make the login finish with the
		// same result.
		shadowOf(login).receiveResult(new Intent(login, VideoHubSignUp.class), Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void emailSignUpWithTakenNameShowsTheRefusal() throws Exception {
		VideoHubSignUp signUp = openEmailSignUp(openLogin());
		fillSignUp(signUp, "alice");
		signUp.findViewById(R.id.tncchecked).performClick();
		signUp.findViewById(R.id.signupbutton).performClick();
		// The server answers 409 for a taken name, and the app shows the exception's text, whose
		// message is the status's reason phrase.
		waitFor(toastShown("java.io.IOException: Conflict"));
		assertEquals(R.drawable.grey3, drawableOf(signUp.findViewById(R.id.signupbutton)));
		assertFalse(signUp.isFinishing());
	}

	private int loginType() {
		// 0 is the default when the key was never written, that is when no social sign-up went
		// through.
		return PreferenceManager.getDefaultSharedPreferences(ShoppingHubApplication.getInstance()).getInt("login_type", 0);
	}

	@Test
	public void googleSignUpSignsThePersonUp() throws Exception {
		// The Google account's displayName user data becomes the display name; a Google sign-up
		// gives login type 2 and usertype 2 on the server.
		addAccount("gina@mail.example", "com.google", "displayName", "Gina Green");
		VideoHubLogin login = openLogin();
		openSignUpOptions(login).findViewById(R.id.googlesignup).performClick();
		waitFor(finishing(login));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("Gina Green", ShoppingHubApplication.getInstance().getDisplayName());
		assertEquals(2, loginType());
		assertTrue(get("user/getUserDetails?username=gina@mail.example").contains("\"usertype\":\"2\""));
	}

	@Test
	public void facebookSignUpSignsThePersonUp() throws Exception {
		// For Facebook the account name is the display name and the email user data the user name;
		// login type 3 and usertype 3.
		addAccount("Fred Fox", "com.facebook.auth.login", "email", "fred@mail.example");
		VideoHubLogin login = openLogin();
		openSignUpOptions(login).findViewById(R.id.fb_login_button).performClick();
		waitFor(finishing(login));
		assertEquals("Fred Fox", ShoppingHubApplication.getInstance().getDisplayName());
		assertEquals("fred@mail.example", ShoppingHubApplication.getInstance().getUserName());
		assertEquals(3, loginType());
		assertTrue(get("user/getUserDetails?username=fred@mail.example").contains("\"usertype\":\"3\""));
	}

	@Test
	public void facebookAccountWithoutEmailIsNotSignedUp() throws Exception {
		// A null key skips setUserData, so the account has no email and the sign-up must stop with
		// a toast.
		addAccount("Fred Fox", "com.facebook.auth.login", null, null);
		VideoHubLogin login = openLogin();
		openSignUpOptions(login).findViewById(R.id.fb_login_button).performClick();
		waitFor(toastShown("Unable to reterive email"));
		assertFalse(login.isFinishing());
		assertEquals(0, loginType());
	}
}
