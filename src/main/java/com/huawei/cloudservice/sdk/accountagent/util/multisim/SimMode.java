/*
 * Four modes classifying multi-SIM support: unknown, unsupported, or one of two gemini variants.
 */
package com.huawei.cloudservice.sdk.accountagent.util.multisim;

public enum SimMode {
    MODE_SUPPORT_UNKNOWN,
    MODE_NOT_SUPPORT_GEMINI,
    MODE_SUPPORT_HW_GEMINI,
    MODE_SUPPORT_MTK_GEMINI,
}
