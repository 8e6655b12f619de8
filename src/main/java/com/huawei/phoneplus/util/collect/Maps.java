/*
 * Static factory returning a new, empty HashMap with default capacity.
 */
package com.huawei.phoneplus.util.collect;

import java.util.HashMap;

/**
 * <p>每次调用方法都会有内存申请开销，实际开发中最好提供集合/数组大小。</p>
 */
public class Maps {

    public static HashMap newHashMap() {
        return new HashMap();
    }

}
