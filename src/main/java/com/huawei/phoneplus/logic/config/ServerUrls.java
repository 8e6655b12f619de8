/*
 * Resolves a server address by name from a system property and falls back to the caller's default.
 */
package com.huawei.phoneplus.logic.config;

/**
 * Addresses of the HTTP servers the app talks to (config, update, feedback).
 * Read in this one place: the system property "phoneplus.<name>.url" overrides
 * the address the code builds, so runs and tests point them at their stand-ins.
 */
public final class ServerUrls
{
    public static final String CONFIG = "config";

    public static final String UPDATE = "update";

    public static final String FEEDBACK = "feedback";

    private ServerUrls()
    {
    }

    /**
     * The setting for name, or fallback when there is none
     */
    public static String get(String name, String fallback)
    {
        // For example, get(UPDATE, x) reads phoneplus.update.url, and an unset or zero-length
        // property returns x.
        String url = System.getProperty("phoneplus." + name + ".url");
        return (url == null || url.length() == 0) ? fallback : url;
    }
}
