/*
 * Groups contact actions into one list per string key.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiValueMap extends HashMap<String, ArrayList<ContactAction>> {
    private static final long serialVersionUID = 1L;

    public void addValue(String key, ContactAction method) {
        // The list for a key is created and stored when the first value arrives, so later values
        // are appended in insertion order.
        ArrayList list = get(key);
        if (list == null) {
            list = new ArrayList<ContactAction>();
            put(key, list);
        }
        list.add(method);
    }
}
