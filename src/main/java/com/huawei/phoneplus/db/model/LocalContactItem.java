/*
 * Mutable record for one local contact phone entry. Five constructors fill different subsets of
 * the fields. One takes a modified time; one takes a photo URI and sort key; one also takes dialer
 * maps and a match position. A number-only constructor uses the number as the name and sets
 * localOnly, and the last takes a number and a name. Any field that is not passed keeps its
 * default, and the dialer map getters turn null into an empty string.
 */
package com.huawei.phoneplus.db.model;

import android.net.Uri;

public class LocalContactItem {
	
	private long id;
	private boolean marked;
	private long contactId;
	private String mobile;
	private String name;
	private String typeName;
	private Uri photoUri;
	/**
	 * startPos starts at -1, not 0, unless the thirteen-argument constructor supplies it.
	 */
	private int maxSuitLength = 0;
	private int startPos = -1;
	private long modifiedTime;
	private int starred;
	private String lookupKey;
	private String sortKey;
	private String dialerMap;
	private String normalizedDialerMap;
	
	/**
	 * Public and mutable. No constructor takes it, so it starts at 0 until assigned directly.
	 */
	public byte rank = 0;	
	/**
	 * Only the id-and-number constructor sets this to true.
	 */
	public boolean localOnly = false;

	/**
	 * photoUri, sortKey and both dialer maps stay null here.
	 */
	public LocalContactItem(long id, long contactId, String mobile, String name, String typeName,
			long modifiedTime, int starred, String lookupKey) {
		super();
		this.id = id;
		this.contactId = contactId;
		this.mobile = mobile;
		this.name = name;
		this.typeName = typeName;
		this.modifiedTime = modifiedTime;
		this.starred = starred;
		this.lookupKey = lookupKey;
	}

	/**
	 * modifiedTime stays 0 and the dialer maps stay null.
	 */
	public LocalContactItem(long id, long contactId, String mobile, String name,
			String typeName, Uri photoUri, int starred, String lookupkey,
			String sortKey) {
		super();
		this.id = id;
		this.contactId = contactId;
		this.mobile = mobile;
		this.name = name;
		this.typeName = typeName;
		this.photoUri = photoUri;
		this.starred = starred;
		this.lookupKey = lookupkey;
		this.sortKey = sortKey;
	}

	/**
	 * The only constructor that sets the dialer maps, maxSuitLength and startPos from its
	 * arguments. modifiedTime still stays 0.
	 */
	public LocalContactItem(long id, long contactId, String mobile, String name,
			String typeName, Uri photoUri, int starred, String lookupkey,
			String sortKey, String dialer_map, String normalized_dialer_map,
			int maxSuitLength, int startPos) {
		super();
		this.id = id;
		this.contactId = contactId;
		this.mobile = mobile;
		this.name = name;
		this.typeName = typeName;
		this.photoUri = photoUri;
		this.starred = starred;
		this.lookupKey = lookupkey;
		this.sortKey = sortKey;
		this.dialerMap = dialer_map;
		this.normalizedDialerMap = normalized_dialer_map;
		this.maxSuitLength = maxSuitLength;
		this.startPos = startPos;
	}

	/**
	 * contactId stays 0 and the name copies the number. For example, new LocalContactItem(5,
	 * "12345") has name "12345" and localOnly true.
	 */
	public LocalContactItem(long id, String mobile) {
		super();
		this.id = id;
		this.mobile = mobile;
		this.name = mobile;
		this.localOnly = true;
	}

	/**
	 * id, contactId and starred stay 0, and lookupKey stays null.
	 */
	public LocalContactItem(String mobile, String name) {
		super();
		this.mobile = mobile;
		this.name = name;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public int getMaxSuitLength() {
		return maxSuitLength;
	}

	public void setMaxSuitLength(int maxSuitLength) {
		this.maxSuitLength = maxSuitLength;
	}

	public int getStartPos() {
		return startPos;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public String getDialerMap() {
		// A null field comes back as "", so callers can call string methods without checking for
		// null. The field itself stays null.
		return dialerMap == null ? "" : dialerMap;
	}

	public void setDialerMap(String dialerMap) {
		this.dialerMap = dialerMap;
	}

	public String getNormalizedDialerMap() {
		// Follows the same null-to-empty rule as getDialerMap.
		return normalizedDialerMap == null ? "" : normalizedDialerMap;
	}

	public void setNormalizedDialerMap(String normalizedDialerMap) {
		this.normalizedDialerMap = normalizedDialerMap;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public Uri getPhotoUri() {
		return this.photoUri;
	}
	
	public void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}
	
	public long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public int getStarred() {
		return starred;
	}

	public void setStarred(int starred) {
		this.starred = starred;
	}

	public String getLookupKey() {
		return this.lookupKey;
	}
	
	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}
	
	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Prints the raw fields, so a null dialer map shows as null rather than as "". marked,
		// modifiedTime, rank and localOnly are left out.
		return "LocalContactItem [id=" + id + ", contactId=" + contactId
				+ ", mobile=" + mobile + ", name=" + name + ", typeName="
				+ typeName + ", photoUri=" + photoUri + ", starred=" + starred
				+ ", lookupkey=" + lookupKey + ", sortKey=" + sortKey
				+ ", dialer_map=" + dialerMap + ", normalized_dialer_map="
				+ normalizedDialerMap + ", maxSuitLength=" + maxSuitLength + ", startPos="
				+ startPos + "]";
	}
}
