package com.huawei.phoneplus.ui.contact.model;

/**
 * One type of a data kind (a phone number's "mobile", "work", ...): its value in the type column,
 * the label shown for it, and the column that holds a user's own label (for the custom type).
 */
public class DataKindLabel {

	public int type;

	public int labelRes;

	public String customColumn;

	public String defaultValue;

	public DataKindLabel(int type, int labelRes) {
		this.type = type;
		this.labelRes = labelRes;
	}

	public DataKindLabel setCustomColumn(String column) {
		customColumn = column;
		return this;
	}
}
