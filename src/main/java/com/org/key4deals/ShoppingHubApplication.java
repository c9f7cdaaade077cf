/*
 * Application object kept in a static field, so any code can reach one shared copy of the
 * signed-in user's name, display name, reward amount, redeem flag and favourite stores, plus the
 * screen size. The fields are plain, with no synchronization. Other classes write them and read
 * them back.
 */
package com.org.key4deals;

import android.app.Application;

import com.org.key4deals.responsemodel.FavoriteStoresResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Application-wide state of the signed-in user and the screen size. getInstance() is the running
 * Application.
 */
public class ShoppingHubApplication extends Application {

	/**
	 * Null until onCreate runs.
	 */
	private static ShoppingHubApplication instance;

	private String userName;

	private String displayName;

	private String rewardAmount;

	private boolean redeemRequestPending;

	/**
	 * Starts empty, and the setter replaces null with an empty list, so readers can loop over it
	 * without a null check.
	 */
	private List<FavoriteStoresResponse> favStores = new ArrayList<FavoriteStoresResponse>();

	private int width;

	private int height;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static ShoppingHubApplication getInstance() {
		return instance;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * ShoppingHubActivity treats an empty or null value set here as signed out.
	 */
	public void setuserName(String userName) {
		this.userName = userName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getRewardAmount() {
		return rewardAmount;
	}

	public void setRewardAmount(String rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public boolean isRedeemRequestPending() {
		return redeemRequestPending;
	}

	public void setRedeemRequestPending(boolean redeemRequestPending) {
		this.redeemRequestPending = redeemRequestPending;
	}

	public List<FavoriteStoresResponse> getFavStores() {
		return favStores;
	}

	/**
	 * A null list is kept as an empty one, so callers never see null.
	 */
	public void setFavStores(List<FavoriteStoresResponse> favStores) {
		this.favStores = favStores != null ? favStores : new ArrayList<FavoriteStoresResponse>();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Filled in by ShoppingHubActivity.onCreate from the display metrics.
	 */
	public void setScreenSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
