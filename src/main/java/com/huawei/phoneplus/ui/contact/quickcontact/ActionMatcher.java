/*
 * Generic test for whether one item matches or is equivalent to another.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

public abstract interface ActionMatcher<T> {
	public boolean matches(T paramObject);
    boolean isEquivalentTo(T paramObject);
}
