/*
 * One navigation menu entry pairing a title and an int icon with a fragment instance.
 */
package com.org.key4deals.model;

import com.org.key4deals.fragments.ShoppingBaseFragment;

public class AppMenuRow {

	public ShoppingBaseFragment displayScreen;
	public String title;
	public int icon;

	public AppMenuRow(String title, int icon,ShoppingBaseFragment displayScreen) {
		super();
		this.title = title;
		this.icon = icon;
		this.displayScreen = displayScreen;
	}

}
