/*
 * Robolectric tests of the coupon side: the offer lists and banner, search, what a guest is
 * refused, marking favourite stores, and the coupon details with its deal code. Favourites are
 * checked both on the application object's list and on the server's records read through get. The
 * test's own dealCode recomputes the code the details dialog must show, from the user name, the
 * merchant and today's date.
 */
package com.org.key4deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.org.key4deals.responsemodel.FavoriteStoresResponse;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CouponTest extends LauncherTestBase {

	/**
	 * Reads a TextView's text by id under the given parent.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * The whole window's view tree, searched for the details screen's views.
	 */
	private View screen() {
		return launcher.getWindow().getDecorView();
	}

	/**
	 * Resource id the ImageView's drawable was created from, used to tell the favorite heart from
	 * the unfavorite one.
	 */
	private static int heart(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Scans the application's favourite list by merchant id; getFavStores never returns null.
	 */
	private boolean favourite(String merchantId) {
		for (FavoriteStoresResponse store : ShoppingHubApplication.getInstance().getFavStores()) {
			if (store.getIdmerchant().equals(merchantId)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void listsShowCouponRowsAndTheBannerUntilTappedOnce() throws Exception {
		startAsGuest();
		View row = rows(launcher, R.id.coupinlist, 3).getChildAt(0);
		assertEquals("GadgetKart", text(row, R.id.offermerchant));
		assertEquals("10% off all tablets", text(row, R.id.offertext));
		// " +" allows any run of padding spaces between the label and the value.
		assertTrue(text(row, R.id.offertimings).matches("Timings: +10 AM - 9 PM"));
		assertTrue(text(row, R.id.offervalidity).matches("Ends On: +31-01-2027"));
		assertEquals(R.drawable.unfavorite, heart(row, R.id.couponfavorite));
		waitFor(backgroundSet((ImageView) row.findViewById(R.id.offerimage)));
		View banner = launcher.findViewById(R.id.couponhomeimgg);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		assertEquals(View.GONE, banner.getVisibility());

		pickMenu("Store");
		View storeRow = rows(launcher, R.id.coupinlist, 2).getChildAt(0);
		assertEquals("Corner Bistro", text(storeRow, R.id.offermerchant));
		assertEquals(View.GONE, launcher.findViewById(R.id.couponhomeimgg).getVisibility());
	}

	@Test
	public void searchListsMatchesOrSaysNoneAndCloseBringsTheListBack() throws Exception {
		startAsGuest();
		rows(launcher, R.id.coupinlist, 3);
		SearchView search = (SearchView) launcher.findViewById(R.id.searchcoupin);
		search.setQuery("bistro", true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) launcher.findViewById(R.id.coupinlist);
				return list.getCount() == 1;
			}
		});
		assertEquals("Free dessert with every meal", text(rows(launcher, R.id.coupinlist, 1).getChildAt(0), R.id.offertext));
		search.setQuery("no such deal", true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return launcher.findViewById(R.id.searchtext).isShown();
			}
		});
		assertEquals(0, ((ListView) launcher.findViewById(R.id.coupinlist)).getCount());
		// The framework's own id for the search view's close button, looked up by name.
		int closeId = search.getResources().getIdentifier("android:id/search_close_btn", null, null);
		search.findViewById(closeId).performClick();
		assertEquals(3, ((ListView) launcher.findViewById(R.id.coupinlist)).getCount());
		assertFalse(launcher.findViewById(R.id.searchtext).isShown());
	}

	@Test
	public void guestIsAskedToSignIn() throws Exception {
		startAsGuest();
		ListView list = rows(launcher, R.id.coupinlist, 3);
		list.getChildAt(0).findViewById(R.id.couponfavorite).performClick();
		assertEquals("Please sign in", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(0);
		rows(launcher, R.id.usercomments, 1);
		assertEquals(View.GONE, launcher.findViewById(R.id.viewcode).getVisibility());
		pickMenu("Favorite Stores");
		assertTrue(launcher.findViewById(R.id.signindetailspopup).isShown());
		assertFalse(launcher.findViewById(R.id.merchantlist).isShown());
		pickMenu("Reward Points");
		assertTrue(launcher.findViewById(R.id.signindetailspopup).isShown());
		assertFalse(launcher.findViewById(R.id.rewardlist).isShown());
	}

	@Test
	public void signedInUserMarksFavouritesAndOpensAFavouriteStore() throws Exception {
		startSignedIn();
		View row = rows(launcher, R.id.coupinlist, 3).getChildAt(0);
		row.findViewById(R.id.couponfavorite).performClick();
		// The heart changes at once, before the server round trip that waitFor polls for.
		assertEquals(R.drawable.favorite, heart(row, R.id.couponfavorite));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return favourite("1");
			}
		});
		assertTrue(get("stores/getFavoriteStores?username=alice").contains("GadgetKart"));
		row.findViewById(R.id.couponfavorite).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !favourite("1");
			}
		});
		assertEquals("[]", get("stores/getFavoriteStores?username=alice"));
		row.findViewById(R.id.couponfavorite).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return favourite("1");
			}
		});

		pickMenu("Favorite Stores");
		final ListView stores = rows(launcher, R.id.merchantlist, 1);
		View store = stores.getChildAt(0);
		assertEquals("GadgetKart", text(store, R.id.merchantname));
		assertEquals(R.drawable.favorite, heart(store, R.id.favorite));
		store.findViewById(R.id.favorite).performClick();
		assertEquals(R.drawable.unfavorite, heart(store, R.id.favorite));
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return get("stores/getFavoriteStores?username=alice").equals("[]");
			}
		});
		store.findViewById(R.id.favorite).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return get("stores/getFavoriteStores?username=alice").contains("GadgetKart");
			}
		});
		shadowOf(stores).performItemClick(0);
		ListView coupons = rows(launcher, R.id.coupinlist, 2);
		assertEquals("GadgetKart", title());
		assertEquals("Flat 50 off on e-books", text(coupons.getChildAt(1), R.id.offertext));
		// The stacked coupon list is expected to be removed with the previous title restored,
		// instead of the activity finishing.
		launcher.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Favorite Stores", title());
	}

	@Test
	public void detailsShowTheCouponStoreCommentsAndDealCode() throws Exception {
		startSignedIn();
		ListView list = rows(launcher, R.id.coupinlist, 3);
		// Waiting for the list image puts it in the ImageLoader cache. The details image is then
		// set synchronously, so the check below needs no wait.
		waitFor(backgroundSet((ImageView) list.getChildAt(0).findViewById(R.id.offerimage)));
		shadowOf(list).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("GadgetKart", title());
		assertEquals("10% off all tablets", text(screen(), R.id.coupintext));
		assertEquals("31-01-2027", text(screen(), R.id.coupinendson));
		assertEquals("01-12-2026", text(screen(), R.id.coupinpublishdate));
		assertEquals("10 AM - 9 PM", text(screen(), R.id.validitytime));
		assertNotNull(launcher.findViewById(R.id.couponimage).getBackground());
		// The store details arrive separately from the coupon, so the test waits for the address.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(screen(), R.id.merchantaddress).length() > 0;
			}
		});
		assertEquals("12 MG Road, Bengaluru", text(screen(), R.id.merchantaddress));
		assertEquals("080-4100-1111", text(screen(), R.id.merchantphoneno));
		View comment = rows(launcher, R.id.usercomments, 1).getChildAt(0);
		assertEquals("alice", text(comment, R.id.username));
		assertEquals("Worked on my new tablet", text(comment, R.id.comment));

		launcher.findViewById(R.id.viewcode).performClick();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deal Code", shadowOf(alert).getTitle().toString());
		// The message must start with the code for "user#merchant#today", with the date in
		// dd-MM-yyyy in the default time zone, followed by a newline.
		assertTrue(shadowOf(alert).getMessage().toString().startsWith(dealCode("alice#GadgetKart#"
				+ new SimpleDateFormat("dd-MM-yyyy").format(new Date())) + "\n"));

		// Back leaves the details and shows the offer list again under its own title.
		launcher.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Latest Offers", title());
		assertNull(launcher.findViewById(R.id.coupintext));
		assertTrue(list.isShown());
	}

	/**
	 * MD5 of the UTF-8 text, with each byte in hex without zero padding (0x05 gives "5", 0xab
	 * gives "ab"). The returned code is the absolute value of that hex string's hashCode, in
	 * decimal.
	 */
	private static String dealCode(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(Integer.toHexString(0xFF & b));
		}
		return String.valueOf(Math.abs(hex.toString().hashCode()));
	}
}
