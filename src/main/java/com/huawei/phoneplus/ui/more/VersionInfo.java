/*
 * Plain holder for a version's name and its major and minor numbers.
 */
package com.huawei.phoneplus.ui.more;

public class VersionInfo {
    public String name;

    public int major;

    public int minor;

}
