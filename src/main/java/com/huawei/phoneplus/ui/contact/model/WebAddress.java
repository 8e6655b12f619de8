/*
 * Normalizes addresses that users type in.
 */
package com.huawei.phoneplus.ui.contact.model;

import android.net.Uri;

/**
 * A web address typed by a user; toString gives it with a scheme ("example.com" becomes
 * "http://example.com").
 */
public class WebAddress {

	private final String address;

	public WebAddress(String address) {
		// address must not be null; surrounding spaces are dropped first.
		String trimmed = address.trim();
		String scheme = Uri.parse(trimmed).getScheme();
		this.address = scheme == null ? "http://" + trimmed : trimmed;
	}

	@Override
	public String toString() {
		return address;
	}
}
