/*
 * One settings row, whose type selects how SettingsAdapter renders it. clone copies the three
 * fields into a new item, and the new item shares the same immutable strings.
 */
package com.huawei.phoneplus.ui.more;

public class SettingsItem implements Cloneable {

    public SettingsItemType type;

    public String title;

    public String subtitle;

    @Override
    public Object clone() {
        SettingsItem item = new SettingsItem();
        item.type = type;
        item.title = title;
        item.subtitle = subtitle;
        return item;
    }
}
