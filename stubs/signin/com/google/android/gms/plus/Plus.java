/*
 * Stand-in for Google Play services' Plus API: the current person and account name of a
 * connected GoogleApiClient stand-in.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	public static final Object API = "Plus.API";

	public static final Object SCOPE_PLUS_LOGIN = "plus.login";

	public static final People PeopleApi = new People();

	public static final Account AccountApi = new Account();

	public static class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() ? new Person(client.getDisplayName()) : null;
		}
	}

	public static class Account {
		public String getAccountName(GoogleApiClient client) {
			return client.getAccountName();
		}
	}
}
