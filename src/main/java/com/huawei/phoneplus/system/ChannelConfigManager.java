/*
 * Reads channel settings from the system.properties asset and derives the channel number from
 * them. A single instance, created with the first context passed to getInstance, loads that file
 * into a cache keyed by file name. getProperty2 serves lookups from that cache and loads the file
 * on a miss. getChannelNumber combines channel.number and channel.type with a value kept in the
 * phoneplus shared preferences.
 */
package com.huawei.phoneplus.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ChannelConfigManager {
	public static final String KEY_CHANNEL_NUMBER = "channel.number";
	public static final String KEY_CHANNEL_TYPE = "channel.type";
	public static final String EMPTY_CHANNEL_NUMBER = "0000000";
	public static final String CHANNEL_TYPE_PREBUILT = "0";
	public static final String CHANNEL_TYPE_SINGLE = "1";
	public static final String CHANNEL_TYPE_MULTI = "2";
	public static final String SYSTEM_PROPERTIES_FILE = "system.properties";
	private static ChannelConfigManager instance = null;

	private Context context;

	private Map propertiesCache = new HashMap();

	private ChannelConfigManager(Context context) {
		this.context = context;

		loadProperties(SYSTEM_PROPERTIES_FILE);
	}

	/**
	 * The context from the first call is kept; contexts passed later are ignored.
	 */
	public static synchronized ChannelConfigManager getInstance(
			Context context) {
		if (instance == null) {
			instance = new ChannelConfigManager(context);
		}
		return instance;
	}

	private Properties loadProperties(String fileName) {
		Properties props = new Properties();
		try {
			props.load(context.getAssets().open(fileName));
			// Only a successful load is cached. After an IOException the empty Properties is
			// returned uncached, so the next lookup retries the asset.
			propertiesCache.put(fileName, props);
		} catch (IOException e) {
			PhonePlusLog.logError(
					8, this, e
							.toString());
		}
		return props;
	}

	public String getProperty2(String fileName, String key) {
		Properties props = (Properties) propertiesCache.get(fileName);

		if (props == null) {
			props = loadProperties(fileName);
		}
		// A missing key yields an empty string, never null, and the value is trimmed.
		String value = props.getProperty(key, "").trim();
		PhonePlusLog.logInfo(8, this, "getProperty from "
				+ fileName + ",key=" + key + ",value=" + value);
		return value;
	}

	public String getSystemProperty(String key) {
		return getProperty2(SYSTEM_PROPERTIES_FILE, key);
	}

	public String getChannelNumber() {
		String defaultValue = this.getSystemProperty(KEY_CHANNEL_NUMBER);
		
		// A channel.number equal to EMPTY_CHANNEL_NUMBER becomes an empty string.
		if(EMPTY_CHANNEL_NUMBER.equals(defaultValue)){
			defaultValue = "";
		}

		String channelType = this.getSystemProperty(KEY_CHANNEL_TYPE);
		PhonePlusLog.logInfo("In System.properties, ChannelNumber="+ defaultValue + ", channelType=" + channelType);

		// An absent channel.type counts as prebuilt, which returns an empty number below.
		if ("".equals(channelType)) {
			channelType = CHANNEL_TYPE_PREBUILT;
		}

        // For multi-channel, a non-empty stored ChannelNumber wins; otherwise the asset value,
        // possibly empty, is stored. Example: asset number 1234567, type 2 and nothing stored, so
        // 1234567 is saved and returned. If the asset later says 7654321, the stored 1234567 is
        // still returned.
        if(CHANNEL_TYPE_MULTI.equals(channelType)){
            
            SharedPreferences preferences = context.getSharedPreferences("phoneplus", 0);
            if (null == preferences) {
                PhonePlusLog.logError("Get shared preference phoneplus.xml error!");
            } else {
                String channelNumber = preferences.getString("ChannelNumber", "");
                if (!TextUtils.isEmpty(channelNumber)) {
                    PhonePlusLog.logInfo("Enable multi-channel, get from sharedpreference, channelnumber="
                            + channelNumber);
                    defaultValue = channelNumber;
                } else {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("ChannelNumber", defaultValue);
                    PhonePlusLog.logInfo("Enable multi-channel, put channelnumber ["
                            + defaultValue + "] to shared preference!");
                    editor.commit();
                }
            }

        } else if(CHANNEL_TYPE_PREBUILT.equals(channelType)){
            PhonePlusLog.logInfo("PreBuild, return empty channlenumber.");
            return "";
        } else if (CHANNEL_TYPE_SINGLE.equals(channelType)){
            PhonePlusLog.logInfo("Disabled multi-channel, return channlenumber from system.properties.");
        }
		PhonePlusLog.logInfo("getChannelNumber:: the result="+ defaultValue);
		return defaultValue;
	}

	/**
	 * Only an explicit channel.type of 0 counts here. Unlike in getChannelNumber, an empty type is
	 * not treated as prebuilt.
	 */
	public boolean isPreBuild() {
		String channelType = this.getSystemProperty(KEY_CHANNEL_TYPE);
		return CHANNEL_TYPE_PREBUILT.equals(channelType);
	}
}
