/*
 * Launcher activity that records the screen size on the application object, starts the thread
 * manager and wires a sliding menu to a content container. buildMenu makes one AppMenuRow per
 * entry, each holding a new screen fragment, and always shows the first row. Picking a row swaps
 * its fragment into R.id.tabcontent, or starts the login screen when the row has no fragment. Any
 * activity result, whatever its request or result code, rebuilds the menu from the application's
 * current user. Back presses go to the shown screen first.
 */
package com.org.key4deals;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.org.key4deals.adapters.AppMenuListAdapter;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.customviews.SlidingView;
import com.org.key4deals.fragments.CoupinCategoryFragment;
import com.org.key4deals.fragments.CoupinListFragment;
import com.org.key4deals.fragments.FavoriteStores;
import com.org.key4deals.fragments.RewardPoints;
import com.org.key4deals.fragments.Settings;
import com.org.key4deals.fragments.ShoppingBaseFragment;
import com.org.key4deals.fragments.UserDetails;
import com.org.key4deals.fragments.UserManagement;
import com.org.key4deals.model.AppMenuRow;
import com.org.key4deals.responsemodel.MerchantType;
import com.org.key4deals.threads.ThreadManager;
import com.org.key4deals.utility.Constants.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a sliding menu over the screen shown in R.id.tabcontent. With nobody signed in
 * it opens the login screen first; whatever the login returns, the menu is built for the signed-in
 * or guest user and the first screen shows.
 */
public class ShoppingHubActivity extends BaseShopingActivity implements AdapterView.OnItemClickListener {

	/**
	 * Request code for both login launches here; onActivityResult never reads it.
	 */
	static final int loginrequestcode = 100;
	SlidingView slidingView;
	ListView appMenu;
	FontTextView title;
	/**
	 * Index matches the adapter position that onItemClick receives. The list is replaced, with new
	 * fragment instances, on every buildMenu call.
	 */
	List<AppMenuRow> menuRows;
	/**
	 * Set only by showScreen; onBackPressed asks this screen first.
	 */
	ShoppingBaseFragment currentScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Stored on the application object so other code can read the width and height through its
		// getters.
		ShoppingHubApplication.getInstance().setScreenSize(metrics.widthPixels, metrics.heightPixels);
		ThreadManager.init();
		setContentView(R.layout.shoppinghub);
		slidingView = (SlidingView) findViewById(R.id.slidingview);
		appMenu = (ListView) findViewById(R.id.appmenu);
		// The activity itself handles menu row clicks.
		appMenu.setOnItemClickListener(this);
		title = (FontTextView) findViewById(R.id.title);
		findViewById(R.id.menubutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingView.toggleButton();
			}
		});
		// Without a user name the container stays empty until the login screen returns and
		// onActivityResult builds the menu.
		if (isSignedIn()) {
			buildMenu();
		} else {
			startActivityForResult(new Intent(this, VideoHubLogin.class), loginrequestcode);
		}
	}

	/**
	 * Both null and the empty string count as signed out.
	 */
	private boolean isSignedIn() {
		String username = ShoppingHubApplication.getInstance().getUserName();
		return username != null && !"".equals(username);
	}

	/**
	 * Rows in order: online offers, store offers, categories, favourite stores, reward points, the
	 * user's display name (signed in only), about us, then sign out or sign in. A guest gets 7
	 * rows and a signed-in user gets 8.
	 */
	private void buildMenu() {
		// Read once, so both checks below agree even if the user name changes during the build.
		boolean signedIn = isSignedIn();
		menuRows = new ArrayList<AppMenuRow>();
		menuRows.add(new AppMenuRow(AppConstants.MY_OFFERS_ITEM_ONLINE, R.drawable.menuicon, new CoupinListFragment(MerchantType.ONLINE)));
		menuRows.add(new AppMenuRow(AppConstants.MY_OFFERS_ITEM_STORE, R.drawable.menuicon, new CoupinListFragment(MerchantType.STORE)));
		menuRows.add(new AppMenuRow(AppConstants.COUPON_CATEGORY, R.drawable.menuicon, new CoupinCategoryFragment()));
		menuRows.add(new AppMenuRow(AppConstants.FAVORITE_STORE, R.drawable.menuicon, new FavoriteStores()));
		menuRows.add(new AppMenuRow(AppConstants.REWARD_POINTS, R.drawable.menuicon, new RewardPoints()));
		if (signedIn) {
			menuRows.add(new AppMenuRow(ShoppingHubApplication.getInstance().getDisplayName(), R.drawable.menuicon, new UserDetails()));
		}
		menuRows.add(new AppMenuRow(AppConstants.ABOUT_US, R.drawable.menuicon, new Settings()));
		if (signedIn) {
			menuRows.add(new AppMenuRow(AppConstants.SIGN_OUT, R.drawable.menuicon, new UserManagement()));
		} else {
			// The null screen is the marker onItemClick uses to start the login screen.
			menuRows.add(new AppMenuRow(AppConstants.SIGN_IN, R.drawable.menuicon, null));
		}
		appMenu.setAdapter(new AppMenuListAdapter(this, R.layout.appmenurow, menuRows));
		// Goes back to the first row's screen on every rebuild, whatever was shown before.
		showScreen(menuRows.get(0).displayScreen);
	}

	private void showScreen(ShoppingBaseFragment screen) {
		currentScreen = screen;
		// replace clears everything in the container, including screens stacked there by
		// replaceFragment.
		getFragmentManager().beginTransaction().replace(R.id.tabcontent, screen).commit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppMenuRow row = menuRows.get(position);
		if (row.displayScreen == null) {
			startActivityForResult(new Intent(this, VideoHubLogin.class), loginrequestcode);
		} else {
			showScreen(row.displayScreen);
		}
		// Toggles the sliding view the same way the menu button does.
		slidingView.toggleButton();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs even for a cancelled login, which gives the guest menu.
		buildMenu();
	}

	@Override
	protected void onTitleChanged(CharSequence text, int color) {
		super.onTitleChanged(text, color);
		// Activity.setTitle ends up here, so titles set by screens through
		// ShoppingBaseFragment.setTitle appear in this header.
		title.setText(text);
	}

	@Override
	public void onBackPressed() {
		// Only when the screen returns false does the default back handling run.
		if (!currentScreen.onBack()) {
			super.onBackPressed();
		}
	}
}
