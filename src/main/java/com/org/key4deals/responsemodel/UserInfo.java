/*
 * User record. Only gender and pincode have getters; the id, email, user name, display name and
 * user type can be set but not read back.
 */
package com.org.key4deals.responsemodel;

import com.org.key4deals.constants.UserType;

public class UserInfo {

	private String _id;

	private String _emailAddress;

	private String _username;

	private String displayname;

	private String gender;

	private String pincode;

	private UserType _usertype;

	public void set_id(String _id) {
		this._id = _id;
	}

	public void set_emailAddress(String _emailAddress) {
		this._emailAddress = _emailAddress;
	}

	public void set_username(String _username) {
		this._username = _username;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public void set_usertype(UserType _usertype) {
		this._usertype = _usertype;
	}
}
