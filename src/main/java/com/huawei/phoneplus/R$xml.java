/*
 * Gives three XML resources consecutive compile-time int identifiers, which reading classes
 * inline.
 */
package com.huawei.phoneplus;

public final class R$xml {
    public static final int cloudservice_appinfo = 2131099648;
    public static final int cloudservice_national_code = 2131099649;
    public static final int cloudservice_usesdk_packagename = 2131099650;
}
