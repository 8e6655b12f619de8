/*
 * Replays messages cached in CommonUtil through CallPlusManager.handleCallbackMessage, one at a
 * time in poll order, on whichever thread runs it.
 */
package com.huawei.phoneplus.logic.call;

import android.os.Message;
import android.util.Log;

import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.PhonePlusLog;

class MessageCacheDrainer implements Runnable
{

    MessageCacheDrainer(CallPlusManager pCallPlusManager)
    {
        m_CallPlusManager = pCallPlusManager; 
    }

    public void run()
    {
    	Log.i("[ CallPlusManager ]", "缓冲---释放开始");
        PhonePlusLog.logInfo((new StringBuilder("[ CallPlusManager ]")).append("The size of message cache queuy is ").append(1).append(":").append(CommonUtil.getMessageCount()).toString());
        // The count is rechecked on every pass, so messages cached while draining are handled too;
        // a null poll is skipped.
        while(CommonUtil.getMessageCount() > 0) 
        {
            Message msg = CommonUtil.pollMessage();
            if(msg != null)
            	m_CallPlusManager.handleCallbackMessage(msg);
        }
        Log.i("[ CallPlusManager ]", "缓冲---释放结束");
    }

    final CallPlusManager m_CallPlusManager;
}
