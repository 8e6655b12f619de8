/*
 * Static lookup of resource ids by type and name; getResId and getIdentifier are plain aliases of
 * getResourceId.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;

/**
 * The SDK reads the host app's resources by name, so it does not depend on the app's R class.
 * An unknown name gives 0.
 */
public class ResourceUtil {
    private ResourceUtil() {
    }

    public static int getResourceId(Context context, String type, String name) {
        // Searches the calling context's own package, so a name such as "CS_username_not_exist" of
        // type "string" resolves to that app's id. A result of 0 passed on to getString would
        // throw.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    public static int getIdentifier(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }
}
