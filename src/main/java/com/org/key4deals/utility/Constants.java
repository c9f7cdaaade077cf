/*
 * Holds fixed display labels for the app's navigation and menu entries, such as Home, Settings,
 * Sign In and Sign out, grouped in the nested AppConstants interface, whose fields are implicitly
 * public static final.
 */
package com.org.key4deals.utility;

public interface Constants
{
	public interface AppConstants
	{
		String	HOME						= "Home";
		String	COUPON_CATEGORY				= "Deal Categories";
		String	USER_OFFERS					= "Latest Offers";
		String	FAVORITE_STORE				= "Favorite Stores";
		String	MY_OFFERS_ITEM_ONLINE		= "Online";
		String	MY_OFFERS_ITEM_STORE		= "Store";
		String	REWARD_POINTS				= "Reward Points";
		String	SETTING_DISPLAY_TEXT		= "Settings";
		String	USER_DISPLAY_NAME			= "Display Name";
		String 	SIGN_OUT					= "Sign out";
		String ABOUT_US = "About us";
		String SIGN_IN = "Sign In";
	}
}
