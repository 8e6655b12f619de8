/*
 * Mutable bean for one contact group. It holds the group id, name, owning account name and type,
 * last sync time, version and photo hash, plus a deleted flag that starts false. GROUP_TYPE_LOCAL
 * is 0 and GROUP_TYPE_REMOTE is 1; no field of this class stores either value.
 */
package com.huawei.phoneplus.db.model;

public class ContactGroup {
	
	public static final int GROUP_TYPE_LOCAL = 0;
	public static final int GROUP_TYPE_REMOTE = 1;
	private long groupId;
	private String groupName;
	private String accountName;
	private String accountType;
	/**
	 * Stored exactly as given to setLastSyncTime; this class applies no unit or range.
	 */
	private long lastSyncTime;
	private int version;
	/**
	 * Kept as an opaque string and never checked here.
	 */
	private String photoHash;
	private boolean deleted = false;

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public String getPhotoHash() {
		return photoHash;
	}

	public void setPhotoHash(String photoHash) {
		this.photoHash = photoHash;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}
}
