package com.huawei.phoneplus.util;

/**
 * 缓存条目的接口定义.
 * 
 */
public interface CacheEntry {

    /**
     * 获取缓存值.
     * 
     * @return 缓存值
     */
    public abstract Object getValue();

    /**
     * 返回数据是否过期.
     * 
     * @return 过期标志
     */
    public abstract boolean isStale();

}
