/*
 * Finds which installed activity will handle a contact action's call intent, and derives that
 * handler's label and icon. hasHandler, getLabel and getIcon all go through resolve. resolve
 * caches its result per mime type in resolveCache until clearCache runs or reset drops the shared
 * instance. When several activities match, pickBestMatch chooses one.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.phoneplus.util.collect.Sets;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ActionResolver {
    private static ActionResolver instance;
    
    /**
     * Packages listed here win in pickBestMatch over any other handler when several activities
     * match.
     */
    private static final HashSet trustedPackages = Sets.newHashSetOf(new String[]{
            "com.android.email", 
            "com.android.calendar", 
            "com.android.contacts", 
            "com.android.mms", 
            "com.android.phone", 
            "com.android.browser"
    });
    
    private HashMap resolveCache = new HashMap();
    private final PackageManager packageManager;
    private final Context context;

    public static synchronized ActionResolver getInstance(Context context) {
        if (instance == null) {
            // Stores the application context rather than the caller's context, so the shared
            // instance is not tied to one activity.
            instance = new ActionResolver(context.getApplicationContext());
        }
        return instance;
    }
    
    public synchronized static void reset()
    {
    	instance=null;
    }

    private ActionResolver(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }

    protected ResolvedEntry resolve(ContactAction contactMethod) {
        String mimeType = contactMethod.getMimeType();
        // The cache is keyed only by mime type, so the first action seen for a type decides the
        // handler, label and icon for every later action of that type. An entry whose lookup found
        // nothing, with null info, is cached as well.
        ResolvedEntry resolvedEntry = (ResolvedEntry) resolveCache
                .get(mimeType);
        if (resolvedEntry != null) {
            return resolvedEntry;
        }
        resolvedEntry = new ResolvedEntry();
        Intent intent = contactMethod.getCallIntent();
        // A SIP address counts as unhandled when the device lacks SIP support, even if some app
        // matches its intent.
        if (("vnd.android.cursor.item/sip_address".equals(mimeType))
                && (!ContactIntentUtils.isSipAvailable(context))) {
            intent = null;
        }
        ResolveInfo resolveInfo = null;
        if (intent != null) {
            List<ResolveInfo> matches = packageManager.queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY);
            int count = matches.size();
            if (count == 1) {
                resolveInfo = matches.get(0);
            } else if (count > 1) {
                resolveInfo = pickBestMatch(intent, matches);
            }
            if (resolveInfo != null) {
                Drawable icon = resolveInfo.loadIcon(packageManager);
                resolvedEntry.info = resolveInfo;
                resolvedEntry.icon = icon;
            }
        }
        resolveCache.put(mimeType, resolvedEntry);
        return resolvedEntry;
    }

    protected ResolveInfo pickBestMatch(Intent intent, List<ResolveInfo> matches) {
        // When the system resolver's answer reports a category match, that answer is taken as the
        // default and the list is not scanned.
        ResolveInfo defaultInfo = packageManager.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        boolean hasDefault = (defaultInfo.match & IntentFilter.MATCH_CATEGORY_MASK) != 0;
        if (hasDefault) {
            return defaultInfo;
        }
        ResolveInfo firstSystem=null;
        // Returns the first listed package at once and otherwise remembers the first system app.
        // For matches [a third-party app, a system app, com.android.mms], the loop passes the
        // system app and returns com.android.mms. Without the mms entry it returns the system app,
        // and with neither it returns the first match.
        for (ResolveInfo info : matches) {
        	boolean isSystemPackage = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (trustedPackages.contains(info.activityInfo.applicationInfo.packageName))
                return info;
            if ((!isSystemPackage) || (firstSystem != null)) continue;
            firstSystem = info;
        }
        
        if (firstSystem != null){
            return firstSystem;
        }
        return matches.get(0);
    }

    public boolean hasHandler(ContactAction contactMethod) {
        ResolvedEntry entry = resolve(contactMethod);
        return entry.info != null;
    }

    /**
     * A found handler's app label replaces the action's own subtitle. With no handler, an empty
     * subtitle yields null.
     */
    public CharSequence getLabel(ContactAction contactMethod) {
        CharSequence label = contactMethod.getSubtitle();
        ResolvedEntry entry = resolve(contactMethod);
        if (entry.info != null)
            label = entry.info.loadLabel(packageManager);
        else {
            if (TextUtils.isEmpty(label))
                return null;
        }
        return label;
    }

    public Drawable getIcon(ContactAction contactMethod) {
        return resolve(contactMethod).icon;
    }

    public void clearCache() {
        resolveCache.clear();
    }
}
