/*
 * Plain holder of a profile's display name and email address, with a getter and setter for each.
 */
package com.org.key4deals.googleintegration;

public class GooglePlusProfile {

	private String displayName;

	private String emailAddress;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
