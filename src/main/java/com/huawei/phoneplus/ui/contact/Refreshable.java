/*
 * Declares a single no-argument refresh() callback for implementers.
 */
package com.huawei.phoneplus.ui.contact;

public interface Refreshable {
    public void refresh();
}
