/*
 * Plain holder of the fields of a sign-up: user name, password, email, date of birth, first and
 * last name, display name and user type. Each has a getter and setter. getSignUpType turns the
 * user type into the numeric text the request carries.
 */
package com.org.key4deals.requestmodel;

import com.org.key4deals.constants.UserType;

public class SignUpRequest {

	private String username;

	private String password;

	private String emailAddress;

	private String dateOfBirth;

	private String firstName;

	private String lastName;

	private String displayname;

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

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public UserType getUserType() {
		return userType;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	/**
	 * The usertype value the server gets, for example "2" for a Google sign-up.
	 */
	public String getSignUpType() {
		// userType must be set before this call, because its getType() is called without a null
		// check.
		return String.valueOf(userType.getType());
	}
}
