package com.huawei.phoneplus.ui;

/**
 * 页面显示监听器
 *
 */
public interface PageVisibilityListener {

    /**
     * 页面显示时调用
     */
    void onPageShown();
    
    /**
     * 页面隐藏后调用
     */
    void onPageHidden();
    
    /**
     * 设置页面是否可见
     * 
     * @param visible 是否可见
     */
    void setVisibleToUser(boolean visible);
}
