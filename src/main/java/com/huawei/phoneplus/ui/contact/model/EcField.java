/*
 * Describes one editor input: the data column it writes, its hint string resource and its
 * InputType flags.
 */
package com.huawei.phoneplus.ui.contact.model;

/**
 * One editable column of a data kind.
 */
public class EcField {

	public String column;

	public int hintRes;

	public int inputType;

	public int minLines;

	public boolean optional;

	public EcField(String column, int hintRes, int inputType) {
		this.column = column;
		this.hintRes = hintRes;
		this.inputType = inputType;
	}

	/**
	 * Returns this so it chains onto the constructor, as EcSources does for the job title.
	 */
	public EcField setOptional(boolean optional) {
		this.optional = optional;
		return this;
	}
}
