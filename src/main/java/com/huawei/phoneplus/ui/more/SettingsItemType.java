package com.huawei.phoneplus.ui.more;

/**
 * Row kinds of the settings list; the adapter picks each row's controls by these.
 */
public enum SettingsItemType {
    CONNECT_STATUS,
    VIDEO_QUALITY, // video quality setting
    WIFI_ONLY,     //wifi only setting
    ACCOUNT_INFO, // account information
    UPGRATE_VERSION, // check update
    INVITE_FRIENDS, // Invite friends
    FEEDBACK,   // feedback
    ABOUT;
}
