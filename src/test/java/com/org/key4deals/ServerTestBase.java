package com.org.key4deals;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import restserver.RestServer;

/** Starts the REST server stand-in for each test; the app reaches it through the login screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	protected RestServer server;

	protected String address;

	@Before
	public void startServer() throws Exception {
		server = new RestServer(new File("stubs/data"));
		address = "127.0.0.1:" + server.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
		System.setOut(console);
	}

	private final PrintStream console = System.out;

	/** From now on keeps what is printed, the server's log among it: one line per request. */
	protected static ByteArrayOutputStream serverLog() {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		return log;
	}

	/** Opens the login screen and types the server's address into its field, as a user does. */
	protected VideoHubLogin openLogin() {
		VideoHubLogin login = Robolectric.buildActivity(VideoHubLogin.class).setup().get();
		type(login, R.id.configureurl, address);
		return login;
	}

	/** Types the seeded user's name and the given password and taps Login. */
	protected static void logIn(VideoHubLogin login, String password) {
		type(login, R.id.username, "alice");
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Runs the main looper until the condition holds, while worker threads answer. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	protected static Callable<Boolean> toastShown(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		};
	}

	protected static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/** Adds an account on the device, the person the sign-in stand-ins sign in. */
	protected static void addAccount(String name, String type, String key, String value) {
		Account account = new Account(name, type);
		AccountManager manager = AccountManager.get(ShoppingHubApplication.getInstance());
		shadowOf(manager).addAccount(account);
		if (key != null) {
			manager.setUserData(account, key, value);
		}
	}

	protected static int drawableOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The HTTP status of a GET on the server, to check what the app left there. */
	protected int status(String call) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + address + "/restcall/" + call)
				.openConnection();
		return connection.getResponseCode();
	}

	protected String get(String call) throws Exception {
		try (java.io.InputStream in = new URL("http://" + address + "/restcall/" + call).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

}
