/*
 * Stand-in for the Facebook SDK 3 GraphUser (see com.facebook.Request).
 */
package com.facebook.model;

public interface GraphUser {
	String getFirstName();

	String getLastName();

	Object getProperty(String name);
}
