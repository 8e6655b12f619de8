/*
 * Enumerates two multi-card type constants, MutiCardHw and MutiCardMTK.
 */
package com.huawei.cloudservice.multicard;

public enum MultiCardType {
    MutiCardHw,
    MutiCardMTK
}
