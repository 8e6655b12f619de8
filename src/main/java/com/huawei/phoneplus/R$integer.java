/*
 * Holds two int constants, declared out of ascending numeric order.
 */
package com.huawei.phoneplus;

public final class R$integer {
    public static final int config_activityDefaultDur = 2131230721;
    public static final int config_photo_cache_max_bytes = 2131230720;
}
