/*
 * Plain holder of the user name, password and user type sent with a login, with a getter and
 * setter for each.
 */
package com.org.key4deals.requestmodel;

import com.org.key4deals.constants.UserType;

public class LoginRequest {

	private String username;

	private String password;

	private UserType userType;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public UserType getUserType() {
		return userType;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}
}
