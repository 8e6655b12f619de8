/*
 * XMPP IQ that builds a contact search query in the hotalk:iq:search:contacts namespace from a
 * search type and value. It also collects the Contactitem results that SearchContactsProvider
 * adds.
 */
package com.huawei.phoneplus.protocol.service;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;

public class SearchContacts extends IQ {
	private static final String ns = "hotalk:iq:search:contacts";
	private String searchValue = null;
	/**
	 * Defaults to DarkSearchViaPhone, so the query sends type 2 unless setSearchType changes it.
	 */
	private SearchType searchType = SearchType.DarkSearchViaPhone;
	private ArrayList contactList = null;

	public SearchContacts() {

		super();
		contactList = new ArrayList();
	}

	public void setSearchType(SearchType type) {
		searchType = type;
	}

	public void setSearchValue(String value) {
		searchValue = value;
	}

	public void addOneContact(Contactitem ci) {
		// Null items are skipped, so the list holds only non-null contacts.
		if (ci != null) {
			contactList.add(ci);
		}
	}

	public ArrayList getContacts() {
		return contactList;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<query xmlns=\"").append(ns).append("\">");
		// The enum is mapped to a wire number: Exact gives 1, Dark gives 2 and Email gives 3.
		// SearchTypeBegin and SearchTypeEnd fall through to 0.
		int type = 0;
		if (searchType.compareTo(SearchType.ExactSearchViaPhone) == 0) {
			type = 1;
		} else if (searchType.compareTo(SearchType.DarkSearchViaPhone) == 0) {
			type = 2;
		} else if (searchType.compareTo(SearchType.SearchViaEmail) == 0) {
			type = 3;
		}
		buf.append("<type ").append(">").append(type).append("</type >");
		// For example, the value "a&b" with the default type yields <type >2</type
		// ><value>a&amp;b</value>. A null value yields an empty <value/> element.
		if (searchValue != null) {
			buf.append("<value>").append(escapeXml(searchValue)).append("</value>");
		} else {
			buf.append("<value").append("/>");
		}

		buf.append("</query>");
		return buf.toString();
	}

	// Escapes XML special characters so the value stays plain text.
	private static String escapeXml(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '&':
				out.append("&amp;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

    public enum SearchType {
    	SearchTypeBegin, ExactSearchViaPhone, DarkSearchViaPhone, SearchViaEmail, SearchTypeEnd;
    }
}
