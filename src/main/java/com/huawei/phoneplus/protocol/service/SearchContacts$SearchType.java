package com.huawei.phoneplus.protocol.service;

public enum SearchContacts$SearchType {
	/**
	 * SearchTypeBegin and SearchTypeEnd have no wire code. SearchContacts sends them as type 0.
	 */
	SearchTypeBegin, ExactSearchViaPhone, DarkSearchViaPhone, SearchViaEmail, SearchTypeEnd;
}
