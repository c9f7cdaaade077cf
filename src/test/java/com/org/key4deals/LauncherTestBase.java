package com.org.key4deals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Starts the app through its launcher, which opens the login screen first. */
public abstract class LauncherTestBase extends ServerTestBase {

	protected ShoppingHubActivity launcher;

	/** Starts the launcher and leaves its login screen as a guest. */
	protected ShoppingHubActivity startAsGuest() throws Exception {
		VideoHubLogin login = startLogin();
		login.onBackPressed();
		return backFromLogin(login);
	}

	/** Starts the launcher and signs in as the seeded user. */
	protected ShoppingHubActivity startSignedIn() throws Exception {
		VideoHubLogin login = startLogin();
		logIn(login, "alice123");
		waitFor(finishing(login));
		return backFromLogin(login);
	}

	protected VideoHubLogin startLogin() {
		launcher = Robolectric.buildActivity(ShoppingHubActivity.class).setup().get();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		VideoHubLogin login = Robolectric.buildActivity(VideoHubLogin.class, intent).setup().get();
		type(login, R.id.configureurl, address);
		return login;
	}

	/** Hands the login's result to the launcher and waits for the first screen's list to load. */
	protected ShoppingHubActivity backFromLogin(VideoHubLogin login) throws Exception {
		shadowOf(launcher).receiveResult(new Intent(launcher, VideoHubLogin.class), shadowOf(login).getResultCode(), null);
		rows(launcher, R.id.coupinlist, 1);
		return launcher;
	}

	/** Opens the menu and picks the row with the given title. */
	protected void pickMenu(String title) {
		launcher.findViewById(R.id.menubutton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		ListView menu = (ListView) launcher.findViewById(R.id.appmenu);
		for (int i = 0; i < menu.getCount(); i++) {
			if (title.equals(((com.org.key4deals.model.AppMenuRow) menu.getItemAtPosition(i)).title)) {
				shadowOf(menu).performItemClick(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	protected String title() {
		return ((TextView) launcher.findViewById(R.id.title)).getText().toString();
	}

	protected static Callable<Boolean> backgroundSet(final ImageView image) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return image.getBackground() != null;
			}
		};
	}

	/** Waits until the shown list with this id has at least the given number of rows, and lays them out. */
	protected static ListView rows(final Activity activity, final int id, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = shown(activity.getWindow().getDecorView(), id);
				return list != null && list.getAdapter() != null && list.getCount() >= count;
			}
		});
		ListView list = shown(activity.getWindow().getDecorView(), id);
		list.measure(0, 0);
		list.layout(0, 0, 1000, 4000);
		return list;
	}

	private static ListView shown(View view, int id) {
		if (!view.isShown()) {
			return null;
		}
		if (view.getId() == id) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = shown(((ViewGroup) view).getChildAt(i), id);
			if (list != null) {
				return list;
			}
		}
		return null;
	}
}
