package com.org.key4deals;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the login screen's server field. Once an address is typed there, every request goes to
 * it in place of the scheme and host that its URL names; with the field empty the URL stays.
 */
public class UrlManager implements TextWatcher {

	private static volatile String serverAddress = "";

	public static String resolve(String url) {
		String address = serverAddress;
		if ("".equals(address)) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return address + (path < 0 ? "" : url.substring(path));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String address = s.toString().trim();
		if (address.endsWith("/")) {
			address = address.substring(0, address.length() - 1);
		}
		if (!"".equals(address) && !address.contains("://")) {
			address = "http://" + address;
		}
		serverAddress = address;
	}
}
