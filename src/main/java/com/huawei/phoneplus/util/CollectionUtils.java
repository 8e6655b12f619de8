/*
 * Converts between varargs, boxed lists and primitive arrays: one method builds an ArrayList from
 * its arguments, and two copy a List of Long or Integer into a caller-supplied array of matching
 * length.
 */
package com.huawei.phoneplus.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionUtils
{
	/**
     * Returns an ArrayList holding the given elements, created with a
     * capacity of about 1.1 times their count plus 5.
     */
    public static ArrayList toArrayList(Object... argv)
	{
        // Adds 10% plus 5 slots of headroom, e.g. 10 arguments give capacity 10*110/100+5 = 16.
        int extendedCapacity = argv.length * 110 / 100 + 5;
        ArrayList t_list = null;
        t_list = new ArrayList(extendedCapacity);
        Collections.addAll(t_list, argv);

        return t_list;
    }
	
	public static void copyToLongArray(List list, long[] ret){
	    // Returns silently, leaving ret untouched, when either side is null or the sizes differ;
	    // each element must be a non-null Long, or the cast or unboxing throws.
	    if (list == null || ret == null || list.size() != ret.length) {
            return;
        }
	    
	    for (int i=0; i<list.size(); i++) {
	        ret[i] = ((Long)list.get(i)).longValue();
        }
	}
	
	public static void copyToIntArray(List list, int[] ret){
        // Same size rule as copyToLongArray; elements must be non-null Integer values.
        if (list == null || ret == null || list.size() != ret.length) {
            return;
        }
        
        for (int i=0; i<list.size(); i++) {
            ret[i] = ((Integer)list.get(i)).intValue();
        }
    }

}
