/*
 * Assigns four raw sound resources consecutive int identifiers. sound_ringback is set in the
 * static block, so unlike the others it is not a compile-time constant.
 */
package com.huawei.phoneplus;

public final class R$raw {
    public static final int disconnected = 2131165184;
    public static final int sound_busy = 2131165185;
    public static final int sound_incoming_call = 2131165186;
    public static final int sound_ringback;

    static {
        sound_ringback = 2131165187;
    }
}
