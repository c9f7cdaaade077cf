/*
 * Stand-in for Google Play services' Person (see com.google.android.gms.plus.Plus).
 */
package com.google.android.gms.plus.model.people;

public class Person {

	private final String displayName;

	public Person(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
