package com.huawei.phoneplus.ui.contact.model;

import android.net.Uri;

/**
 * A web address as typed into a contact, completed to a full url: a missing scheme becomes http.
 */
public class WebAddress {

	private String scheme;

	private String host;

	private int port = -1;

	private String path;

	public WebAddress(String address) throws IllegalArgumentException {
		if (address == null) {
			throw new NullPointerException();
		}
		String text = address.trim();
		if (text.length() == 0) {
			throw new IllegalArgumentException("empty address");
		}
		if (!text.contains("://")) {
			text = "http://" + text;
		}
		Uri uri = Uri.parse(text);
		scheme = uri.getScheme().toLowerCase();
		host = uri.getHost();
		if (host == null || host.length() == 0) {
			throw new IllegalArgumentException("no host in " + address);
		}
		port = uri.getPort();
		String encodedPath = uri.getEncodedPath();
		String query = uri.getEncodedQuery();
		String fragment = uri.getEncodedFragment();
		path = (encodedPath == null || encodedPath.length() == 0 ? "/" : encodedPath)
				+ (query != null ? "?" + query : "") + (fragment != null ? "#" + fragment : "");
	}

	@Override
	public String toString() {
		String portPart = "";
		if (port != -1 && !(port == 443 && "https".equals(scheme)) && !(port == 80 && "http".equals(scheme))) {
			portPart = ":" + port;
		}
		return scheme + "://" + host + portPart + path;
	}
}
