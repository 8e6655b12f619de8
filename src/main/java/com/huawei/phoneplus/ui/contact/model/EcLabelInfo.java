/*
 * Holds one choosable type of a kind. EcSources resolves label from labelRes.
 */
package com.huawei.phoneplus.ui.contact.model;

/**
 * One type a data row may take (home, work ...): the value stored in the kind's type column and
 * its label; a custom type keeps its own label in customColumn.
 */
public class EcLabelInfo {

	public int type;

	public int labelRes;

	public CharSequence label;

	public String customColumn;

	public String defaultValue;

	public EcLabelInfo(int type, int labelRes) {
		this.type = type;
		this.labelRes = labelRes;
	}

	/**
	 * Returns this so it chains after construction. Only the custom phone and email types set it.
	 */
	public EcLabelInfo setCustomColumn(String customColumn) {
		this.customColumn = customColumn;
		return this;
	}
}
