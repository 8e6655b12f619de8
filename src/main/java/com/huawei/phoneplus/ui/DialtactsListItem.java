/*
 * Holds the title and optional subtitle of one row shown by DialtactsItemAdapter, where a null
 * subtitle hides the subtitle view. The one-argument constructor leaves both text fields null.
 */
package com.huawei.phoneplus.ui;

public class DialtactsListItem {
	String title;
	String subtitle;
	final DialtactsActivity activity;

	public DialtactsListItem(DialtactsActivity activity, String subtitle, String title) {
        this.activity = activity;
		this.title = title;
		this.subtitle = subtitle;
	}
	
	public DialtactsListItem(DialtactsActivity activity) {
	    this.activity = activity;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
