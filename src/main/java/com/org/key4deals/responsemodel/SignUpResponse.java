/*
 * Plain holder of a sign-up reply: the user name, display name, reward amount and pending-redeem
 * flag, which match the user state on ShoppingHubApplication, plus a response code.
 */
package com.org.key4deals.responsemodel;

public class SignUpResponse {

	private String displayName;

	private String username;

	private String responseCode;

	private String rewardamount;

	/**
	 * The getter and setter drop the "is" prefix: isRedeemRequestPending() and
	 * setRedeemRequestPending.
	 */
	private boolean isRedeemRequestPending;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getRewardamount() {
		return rewardamount;
	}

	public void setRewardamount(String rewardamount) {
		this.rewardamount = rewardamount;
	}

	public boolean isRedeemRequestPending() {
		return isRedeemRequestPending;
	}

	public void setRedeemRequestPending(boolean isRedeemRequestPending) {
		this.isRedeemRequestPending = isRedeemRequestPending;
	}
}
