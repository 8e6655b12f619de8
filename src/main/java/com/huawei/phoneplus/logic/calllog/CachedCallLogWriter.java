/*
 * PairCallback adapter that hands the number found for a jid on to CallLogCache.onNumberResolved.
 */
package com.huawei.phoneplus.logic.calllog;

import com.huawei.phoneplus.logic.call.PairCallback;

/**
 * Takes the number ContactNumberResolver found for a jid to the calls CallLogCache keeps for it.
 */
class CachedCallLogWriter implements PairCallback {

    final CallLogCache cache;

    CachedCallLogWriter(CallLogCache cache) {
        this.cache = cache;
    }

    @Override
    public void onResult(String number, String jid) {
        // The pair arrives as (number, jid) and is passed on in the same order.
        cache.onNumberResolved(number, jid);
    }
}
