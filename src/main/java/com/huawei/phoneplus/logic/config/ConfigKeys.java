/*
 * Key names for the Config shared preferences: the last-update time key, and the prefixes that
 * ConfigParser joins with a host site attribute.
 */
package com.huawei.phoneplus.logic.config;

/**
 * Keys of KV in SharedPreferences
 */
public class ConfigKeys
{
	/**
	 * Shared preferences
	 */
    public static final String PREFS_NAME= "Config";
    
    /**
     * Time stamp of last update
     */
    public static final String KEY_TIME = "time";
    
    /**
     * Keys of config items
     */
    public static final String KEY_XMPP = "xmpp";
    public static final String KEY_NAT = "nat";
}
