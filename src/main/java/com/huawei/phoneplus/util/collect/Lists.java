package com.huawei.phoneplus.util.collect;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Returns raw-typed lists.
 */
public final class Lists {

    /**
     * <p>每次调用方法都会有内存申请开销，实际开发中最好提供集合/数组大小。</p>
     * 
     * @return ArrayList
     */
    public static ArrayList newArrayList() {
        return new ArrayList();
    }

    /**
     * 创建一个包含给定元素的ArrayList，初始容量比元素个数略大。
     * 
     * @param initialArray array of elements with which to initialize the
     *            ArrayList.
     * @return ArrayList
     */
    public static ArrayList newArrayListOf(Object... initialArray) {
        // Leaves about 10% plus 5 spare slots; e.g. 20 elements give a capacity of 22 + 5 = 27. A
        // null array throws.
        int initSize = initialArray.length * 110 / 100 + 5;
        ArrayList ret = new ArrayList(initSize);
        Collections.addAll(ret, initialArray);
        return ret;
    }

}
