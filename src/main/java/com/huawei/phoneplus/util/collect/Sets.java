/*
 * Static factories for HashSet and TreeSet, each optionally filled from varargs; duplicate
 * elements collapse, and a TreeSet needs non-null, mutually comparable elements.
 */
package com.huawei.phoneplus.util.collect;

import java.util.Collections;
import java.util.HashSet;
import java.util.SortedSet;
import java.util.TreeSet;

public class Sets {
    public static HashSet newHashSet() {
        return new HashSet();
    }

    public static HashSet newHashSetOf(Object... objects) {
        // For example, 6 objects give 4*6/3+1 = 9, and 9 times the 0.75 load factor holds 6.75
        // entries before a resize.
        int initialCapacity = 4 * objects.length / 3 + 1;   // to avoid rehashing.
        HashSet ret = new HashSet(initialCapacity);
        Collections.addAll(ret, objects);
        return ret;
    }

    public static SortedSet newTreeSet() {
        return new TreeSet();
    }

    public static SortedSet newTreeSetOf(Object... objects) {
        SortedSet ret = new TreeSet();
        Collections.addAll(ret, objects);
        return ret;
    }
}
