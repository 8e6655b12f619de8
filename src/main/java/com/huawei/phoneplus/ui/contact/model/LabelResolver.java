/*
 * Subclasses map a type value, possibly null, to a label string resource.
 */
package com.huawei.phoneplus.ui.contact.model;

/**
 * Maps a type value to the string resource of its label.
 */
public abstract class LabelResolver {

	protected abstract int labelForType(Integer type);
}
