/*
 * Robolectric tests that drive ShoppingHubActivity through the helpers of LauncherTestBase. Each
 * test starts the launcher, which opens VideoHubLogin, and leaves that screen either as a guest or
 * signed in. The tests then check the app menu, the category and coupon lists, the back stack, the
 * error toast and how MusicView and MusicView1 grow over drawn frames. The REST server comes from
 * ServerTestBase and is started before each test, so a test that stops it makes the app's calls
 * fail.
 */
package com.org.key4deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.org.key4deals.customviews.MusicView;
import com.org.key4deals.customviews.MusicView1;
import com.org.key4deals.customviews.SlidingView;
import com.org.key4deals.model.AppMenuRow;
import com.org.key4deals.responsemodel.CoupinDetailsResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LauncherTest extends LauncherTestBase {

	/**
	 * Reads the rows through the adapter, so titles of rows scrolled off screen are counted too;
	 * every row must be an AppMenuRow or the cast fails.
	 */
	private List<String> menuTitles() {
		ListView menu = (ListView) launcher.findViewById(R.id.appmenu);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.getCount(); i++) {
			titles.add(((AppMenuRow) menu.getItemAtPosition(i)).title);
		}
		return titles;
	}

	@Test
	public void startsOnTheLoginScreenThenShowsOnlineCouponsToAGuest() throws Exception {
		VideoHubLogin login = startLogin();
		assertTrue(login.findViewById(R.id.configureurl).isShown());
		// Pressing back on the login leaves it without signing in, so the launcher gets the guest
		// result code.
		login.onBackPressed();
		backFromLogin(login);
		// Needs at least three online coupons in the server's data, with GadgetKart first.
		ListView list = rows(launcher, R.id.coupinlist, 3);
		assertEquals("GadgetKart", ((CoupinDetailsResponse) list.getItemAtPosition(0)).get_merchantName());
		assertEquals("Latest Offers", title());
		assertTrue(menuTitles().contains("Sign In"));
		assertFalse(menuTitles().contains("Sign out"));
	}

	/**
	 * Compares the name with the adapter item, so the category list must hold plain Strings; -1
	 * means not found, and getChildAt(-1) then gives null and the chained call fails.
	 */
	private static int position(ListView list, String item) {
		for (int i = 0; i < list.getCount(); i++) {
			if (item.equals(list.getItemAtPosition(i))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void menuPicksAScreenAndBackClosesTheStackedOneFirst() throws Exception {
		startAsGuest();
		pickMenu("Deal Categories");
		// Picking a menu row must also close the sliding menu.
		assertEquals(SlidingView.menuState.CLOSED, ((SlidingView) launcher.findViewById(R.id.slidingview)).getCurrentState());
		assertEquals("Deal Categories", title());
		ListView categories = rows(launcher, R.id.couponcategory, 11);
		int fashion = position(categories, "Fashion");
		assertNotNull(categories.getChildAt(fashion).findViewById(R.id.categorylogo).getBackground());
		assertNull(categories.getChildAt(position(categories, "Books")).findViewById(R.id.categorylogo).getBackground());
		// Passes the Fashion row, which has a logo, as the convertView for Books; the adapter must
		// clear the background on reuse, or this recycled row keeps the Fashion logo.
		View recycled = categories.getAdapter().getView(position(categories, "Books"), categories.getChildAt(fashion), categories);
		assertNull(recycled.findViewById(R.id.categorylogo).getBackground());
		assertTrue(position(categories, "Travel") >= 0);
		// Opening a category stacks its coupon list on top of the categories screen.
		shadowOf(categories).performItemClick(fashion);
		ListView coupons = rows(launcher, R.id.coupinlist, 1);
		assertEquals("Fashion", title());
		assertEquals("Buy one shirt, get one free", ((CoupinDetailsResponse) coupons.getItemAtPosition(0)).getCoupinText());
		launcher.onBackPressed();
		// Runs the work that back posts to the main looper before the title is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Deal Categories", title());
		assertTrue(categories.isShown());
		assertFalse(launcher.isFinishing());
		// With nothing stacked any more, the second back finishes the activity.
		launcher.onBackPressed();
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void dealCategoriesThatCannotLoadStopTheSpinner() throws Exception {
		startAsGuest();
		// With the server down the category request fails; each waitFor gives up after ten
		// seconds.
		server.stop();
		pickMenu("Deal Categories");
		waitFor(toastShown("Unable to reach the server"));
		waitFor(() -> launcher.findViewById(R.id.categoryprogress).getVisibility() == View.GONE);
	}

	@Test
	public void signedInUserGetsDisplayNameAndSignOutRows() throws Exception {
		startSignedIn();
		List<String> titles = menuTitles();
		assertTrue(titles.contains("Alice Shopper"));
		assertTrue(titles.contains("Sign out"));
		assertFalse(titles.contains("Sign In"));
	}

	/** Lays the screen out and draws the view, as one frame does. */
	private static int frame(View view) {
		// Idling runs pending layout passes, and draw calls onDraw, where these views change their
		// height; the height after that frame is returned.
		shadowOf(Looper.getMainLooper()).idle();
		view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		return view.getLayoutParams().height;
	}

	@Test
	public void musicViewsGrowUpwardFrameByFrameWhenTouched() throws Exception {
		startAsGuest();
		FrameLayout content = (FrameLayout) launcher.findViewById(R.id.tabcontent);
		MusicView view = new MusicView(launcher);
		view.setBackgroundColor(0xFF1565C0);
		RelativeLayout holder = new RelativeLayout(launcher);
		holder.addView(view);
		content.addView(holder);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A touch at (10, 10) gives a height of 10 on the first frame.
		assertEquals(10, frame(view));
		for (int i = 0; i < 100; i++) {
			frame(view);
		}
		// From 10 to over 1000 in 100 frames means more than 9.9 pixels per frame on average.
		assertTrue(view.getLayoutParams().height > 1000);

		MusicView1 view1 = new MusicView1(launcher);
		view1.setBackgroundColor(0xFF2E7D32);
		content.addView(view1);
		view1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		int first = frame(view1);
		assertTrue(first < 2000);
		frame(view1);
		// After sleeping 100 ms, two frames must add at least 100 pixels, so MusicView1 grows with
		// elapsed time rather than with the count of frames.
		Thread.sleep(100);
		frame(view1);
		assertTrue(frame(view1) >= first + 100);
	}
}
