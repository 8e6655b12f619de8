/*
 * Runs on its own thread from stopCapture, since root shell calls block, and signals every process
 * that ps lists for the name tcpdump.
 */
package com.huawei.phoneplus.protocol.common;

import org.jivesoftware.smack.util.LogUtils;

class TcpdumpStopTask implements Runnable{
    final TcpdumpUtil tcpdumpUtil;

    TcpdumpStopTask(TcpdumpUtil tcpdumpUtil) {
       this.tcpdumpUtil = tcpdumpUtil;
    }

    @Override
    public void run() {
        tcpdumpUtil.killProcesses("tcpdump");
        LogUtils.i(TcpdumpUtil.TAG, "tcpdump抓包已停止");
    }

}
