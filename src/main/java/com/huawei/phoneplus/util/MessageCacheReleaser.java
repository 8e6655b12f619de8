/*
 * Runnable that drains the cached message queue one Message at a time, passing each to
 * HandlerManager.sendMessage with 1 as the first argument.
 */
package com.huawei.phoneplus.util;

import android.util.Log;

import com.huawei.phoneplus.logic.HandlerManager;

class MessageCacheReleaser implements Runnable
{
    public void run()
    {
        Log.i("[ CommonUtil ]", "缓冲---释放开始");
        PhonePlusLog.logInfo("[ CommonUtil ]The size of message cache queuy is:" + CommonUtil.getMessageCount());

        // A null queue reports -1, so the loop does not start.
        while(CommonUtil.getMessageCount() > 0)
        {
            HandlerManager.sendMessage(1, CommonUtil.pollMessage());
        }

        Log.i("[ CommonUtil ]", "缓冲---释放结束");
    }
}
