/*
 * Carries the state of a user's redeem request: whether one is pending, the reward amount, an
 * array of redeem amounts and a response code. All of these are raw strings except the flag.
 */
package com.org.key4deals.responsemodel;

public class UserRedeemResponse 
{
	private boolean isRedeemRequestPending;
	
	private String rewardamount;
	
	private String[] redeemamount;
	
	private String responseCode;

	public boolean isRedeemRequestPending() {
		return isRedeemRequestPending;
	}

	public void setRedeemRequestPending(boolean isRedeemRequestPending) {
		this.isRedeemRequestPending = isRedeemRequestPending;
	}

	public String getRewardamount() {
		return rewardamount;
	}

	public void setRewardamount(String rewardamount) {
		this.rewardamount = rewardamount;
	}

	public String[] getRedeemamount() {
		return redeemamount;
	}

	/**
	 * The array reference is stored as given, so later changes the caller makes to that array show
	 * through getRedeemamount.
	 */
	public void setRedeemamount(String[] redeemamount) {
		this.redeemamount = redeemamount;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	
}
