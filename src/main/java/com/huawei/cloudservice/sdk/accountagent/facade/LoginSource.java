package com.huawei.cloudservice.sdk.accountagent.facade;

/**
 * 一键登录来源枚举<br>
 * 
 */
public enum LoginSource {
    
    /** 从前台进入的一键登录. */
    FROMFOREGROUND,
    /** 从后台进入的一键登录. */
    FROMBACKGROUND;
}
