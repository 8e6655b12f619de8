/*
 * Mutable holder for an avatar entry's display name, summary and photo URI, with selected and
 * hidden flags that both start false. No setter checks its input.
 */
package com.huawei.phoneplus.db.model;

import android.net.Uri;

public class AvatarInfo {
	
	private String displayName;
	private String summary;
	private boolean selected = false;
	private boolean hidden = false;
	/**
	 * Stays null until setPhotoUri is called.
	 */
	private Uri photoUri;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public Uri getPhotoUri() {
		return photoUri;
	}

	public void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}
}
