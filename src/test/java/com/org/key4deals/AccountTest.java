/*
 * Robolectric tests of the account-side screens, each driven through the base class's launcher
 * helpers: reward points and redeeming, bill photo upload, the profile screen, timeouts, favourite
 * products, About us and sign-out. Most checks wait with waitFor on conditions read from views or
 * from the application object, because server calls finish on other threads. State on the server
 * side is checked through get with a request path.
 */
package com.org.key4deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.org.key4deals.model.AppMenuRow;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.serverrequestoperations.RewardImageUploadOperation;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends LauncherTestBase {

	/**
	 * Reads a TextView's text by id from the launcher.
	 */
	private String text(int id) {
		return ((TextView) launcher.findViewById(id)).getText().toString();
	}

	/**
	 * Stays false while the view is not yet attached, so waitFor can poll before a screen finishes
	 * loading.
	 */
	private Callable<Boolean> textIs(final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return launcher.findViewById(id) != null && text.equals(text(id));
			}
		};
	}

	/**
	 * Unlike textIs, this expects the view to exist already.
	 */
	private Callable<Boolean> gone(final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return launcher.findViewById(id).getVisibility() == View.GONE;
			}
		};
	}

	@Test
	public void rewardPointsListTheEntriesAndTheTotal() throws Exception {
		startSignedIn();
		pickMenu("Reward Points");
		assertEquals("Reward Points", title());
		View row = rows(launcher, R.id.rewardlist, 2).getChildAt(0);
		assertEquals("Points Earned:120", ((TextView) row.findViewById(R.id.rewardpoints)).getText().toString());
		assertEquals("Status: Approved", ((TextView) row.findViewById(R.id.status)).getText().toString());
		waitFor(backgroundSet((ImageView) row.findViewById(R.id.billimage)));
		assertEquals("Total Reward Points: 150", text(R.id.totalrewardpoints));
		assertTrue(launcher.findViewById(R.id.redeemrewards).isShown());
	}

	@Test
	public void redeemRegistersARequestAndHidesTheTotal() throws Exception {
		startSignedIn();
		pickMenu("Reward Points");
		rows(launcher, R.id.rewardlist, 2);
		launcher.findViewById(R.id.redeemrewards).performClick();
		waitFor(toastShown("Request registered successfully"));
		waitFor(gone(R.id.redeemrewards));
		assertEquals(View.GONE, launcher.findViewById(R.id.totalrewardpoints).getVisibility());
		assertTrue(get("reward/getRedeemDetails?username=alice").contains("\"isRedeemRequestPending\":\"true\""));
	}

	@Test
	public void redeemAnsweredAfterLeavingTheScreenIsStillKept() throws Exception {
		startSignedIn();
		pickMenu("Reward Points");
		rows(launcher, R.id.rewardlist, 2);
		synchronized (server) {
			launcher.findViewById(R.id.redeemrewards).performClick();
			pickMenu("About us");
		}
		waitFor(() -> ShoppingHubApplication.getInstance().isRedeemRequestPending());
	}

	/** Opens Add Bill from Reward Points and takes a photo with the camera. */
	private View takeBillPhoto() throws Exception {
		startSignedIn();
		pickMenu("Reward Points");
		rows(launcher, R.id.rewardlist, 2);
		launcher.findViewById(R.id.addbill).performClick();
		// Lets the pending fragment transaction for the Add Bill screen run.
		shadowOf(Looper.getMainLooper()).idle();
		View upload = launcher.findViewById(R.id.uploadbill);
		upload.performClick();
		ShadowActivity.IntentForResult camera = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
		shadowOf(launcher).receiveResult(camera.intent, Activity.RESULT_OK, photo);
		assertTrue(((ImageView) launcher.findViewById(R.id.showbill)).getDrawable() != null);
		assertTrue(launcher.findViewById(R.id.changesnap).isShown());
		return upload;
	}

	@Test
	public void addBillUploadsThePhotoAndListsTheNewEntry() throws Exception {
		View upload = takeBillPhoto();
		// While the upload is in flight the button turns grey4 and loses its click listener. On
		// success a third reward row, still Pending, appears and the title goes back to Reward
		// Points.
		upload.performClick();
		assertEquals(R.drawable.grey4, drawableOf(upload));
		assertFalse(upload.hasOnClickListeners());
		waitFor(toastShown("Bill Image Uploaded"));
		ListView rewards = rows(launcher, R.id.rewardlist, 3);
		assertEquals("Status: Pending", ((TextView) rewards.getChildAt(2).findViewById(R.id.status)).getText().toString());
		assertEquals("Reward Points", title());
	}

	@Test
	public void failedBillUploadGivesTheButtonsBack() throws Exception {
		// Two failure paths both give back grey3 buttons with listeners: a refusal for an unknown
		// user, and then a stopped server.
		final View upload = takeBillPhoto();
		Callable<Boolean> usable = new Callable<Boolean>() {
			public Boolean call() {
				return upload.hasOnClickListeners();
			}
		};
		// An account the server no longer knows: the upload is refused.
		ShoppingHubApplication.getInstance().setuserName("nobody");
		upload.performClick();
		waitFor(usable);
		assertEquals(R.drawable.grey3, drawableOf(upload));
		server.stop();
		upload.performClick();
		waitFor(usable);
		assertEquals(R.drawable.grey3, drawableOf(upload));
		assertEquals(R.drawable.grey3, drawableOf(launcher.findViewById(R.id.changesnap)));
	}

	/**
	 * Records which of the four callbacks fired, tagged with the caller's name.
	 */
	private static ServerOperationCallback<HttpResponse> answerTo(final String caller, final List<String> answers) {
		return new ServerOperationCallback<HttpResponse>() {
			public void onSuccess(HttpResponse response) {
				answers.add(caller + " uploaded");
			}

			public void onError(HttpResponse response) {
				answers.add(caller + " refused");
			}

			public void onNetworkError() {
				answers.add(caller + " unreachable");
			}

			public void onException(String error) {
				answers.add(caller + " failed");
			}
		};
	}

	@Test
	public void eachBillUploadAnswersItsOwnCaller() throws Exception {
		openLogin();
		Bitmap bill = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		List<String> answers = new ArrayList<String>();
		RewardImageUploadOperation known = new RewardImageUploadOperation(bill, answerTo("alice", answers), "alice");
		RewardImageUploadOperation unknown = new RewardImageUploadOperation(bill, answerTo("nobody", answers), "nobody");
		known.run();
		unknown.run();
		assertEquals(Arrays.asList("alice uploaded", "nobody refused"), answers);
	}

	@Test
	public void profileSavesGenderAndPincodeAndCountsTheSetup() throws Exception {
		startSignedIn();
		pickMenu("Alice Shopper");
		assertEquals("Alice Shopper", title());
		waitFor(textIs(R.id.profilesetup, "You have achieved 50% of your profile setup"));
		assertEquals("You had added 1 products", text(R.id.favproductstext));
		launcher.findViewById(R.id.maleradio).performClick();
		waitFor(toastShown("User details updated"));
		waitFor(textIs(R.id.profilesetup, "You have achieved 75% of your profile setup"));
		assertTrue(get("user/getUserDetails?username=alice").contains("\"gender\":\"M\""));

		launcher.findViewById(R.id.pincodetextbutton).performClick();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(alert).getView()).setText("560001");
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(textIs(R.id.pincodetext, "Your pincode is 560001"));
		waitFor(textIs(R.id.profilesetup, "You have achieved 100% of your profile setup"));
		assertTrue(get("user/getUserDetails?username=alice").contains("\"pincode\":\"560001\""));

		server.stop();
		launcher.findViewById(R.id.pincodetextbutton).performClick();
		alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(alert).getView()).setText("999999");
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(toastShown("Unable to update User details."));
		assertEquals("Your pincode is 560001", text(R.id.pincodetext));
	}

	@Test
	public void screensThatTimeOutShowTheFailure() throws Exception {
		startSignedIn();
		try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
			type(openLogin(), R.id.configureurl, "127.0.0.1:" + silent.getLocalPort());
			pickMenu("Alice Shopper");
			// The details request times out after five seconds, then the favourite products one.
			Thread.sleep(5000);
			waitFor(textIs(R.id.profilesetup, "You have achieved 0% of your profile setup"));
			pickMenu("Reward Points");
			// After the failure the reward screen shows the alert toast, shows its empty list and
			// hides the progress bar.
			waitFor(toastShown("Unable to reach the server"));
			assertTrue(launcher.findViewById(R.id.rewardlist).isShown());
			assertEquals(View.GONE, launcher.findViewById(R.id.rewardprogress).getVisibility());
		}
	}

	@Test
	public void favouriteProductsDialogListsAndAddsProducts() throws Exception {
		startSignedIn();
		pickMenu("Alice Shopper");
		waitFor(textIs(R.id.favproductstext, "You had added 1 products"));
		launcher.findViewById(R.id.favproducts).performClick();
		// Moves the main looper's clock on by 600 ms before the dialog is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Dialog dialog = ShadowDialog.getLatestDialog();
		final ListView products = (ListView) dialog.findViewById(R.id.productlist);
		assertEquals("Headphones", products.getItemAtPosition(0));
		EditText name = (EditText) dialog.findViewById(R.id.addproducttext);
		name.setText("Shoes");
		dialog.findViewById(R.id.addproduct).performClick();
		waitFor(toastShown("Updated product"));
		assertEquals(2, products.getCount());
		assertEquals("Shoes", products.getItemAtPosition(1));
		assertEquals("[\"Headphones\",\"Shoes\"]", get("user/getFavProducts?username=alice"));
		name.setText("");
		dialog.findViewById(R.id.addproduct).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, products.getCount());
	}

	@Test
	public void aboutUsOffersAlertChoicesLinksAndSignOut() throws Exception {
		startAsGuest();
		PreferenceManager.getDefaultSharedPreferences(launcher).edit().putInt("coupon_splash", 1).commit();
		pickMenu("About us");
		assertEquals("About us", title());
		ListView alerts = (ListView) launcher.findViewById(R.id.alertlist);
		assertEquals(3, alerts.getCount());
		shadowOf(alerts).performItemClick(0);
		shadowOf(alerts).performItemClick(2);
		assertEquals(2, alerts.getCheckedItemPosition());
		assertEquals(1, alerts.getCheckedItemCount());
		for (int id : new int[] { R.id.aboutuscontent, R.id.tnc, R.id.mailto }) {
			Spanned text = (Spanned) ((TextView) launcher.findViewById(id)).getText();
			assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
		}
		assertTrue(text(R.id.mailto).contains("contact@company.example"));
		launcher.findViewById(R.id.signout).performClick();
		assertTrue(launcher.isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(launcher).contains("coupon_splash"));
	}

	@Test
	public void signOutForgetsAFacebookUserAndReturnsToTheLoginScreen() throws Exception {
		addAccount("Fred Fox", "com.facebook.auth.login", "email", "fred@mail.example");
		VideoHubLogin login = startLogin();
		login.findViewById(R.id.fb_login_button).performClick();
		waitFor(finishing(login));
		backFromLogin(login);
		Session session = Session.getActiveSession();

		pickMenu("Sign out");
		assertEquals("Fred Fox", text(R.id.username));
		launcher.findViewById(R.id.signout).performClick();
		assertNull(Session.getActiveSession());
		assertEquals("", ShoppingHubApplication.getInstance().getUserName());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(launcher).contains("login_type"));
		ShadowActivity.IntentForResult next = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(102, next.requestCode);
		assertEquals(VideoHubLogin.class.getName(), next.intent.getComponent().getClassName());
		// A cancelled login still rebuilds the menu, because onActivityResult ignores the result
		// code, so the last row becomes Sign In.
		shadowOf(launcher).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
		ListView menu = (ListView) launcher.findViewById(R.id.appmenu);
		assertEquals("Sign In", ((AppMenuRow) menu.getItemAtPosition(menu.getCount() - 1)).title);
		// Shows that a session really existed before the sign-out cleared it.
		assertTrue(session != null);
	}
}
