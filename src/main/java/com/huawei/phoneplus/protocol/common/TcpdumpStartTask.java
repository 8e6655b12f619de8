/*
 * Runs on its own thread from startCapture and launches the installed startup.sh as root, passing
 * it the capture file path under captureDir.
 */
package com.huawei.phoneplus.protocol.common;

import eu.chainfire.libsuperuser.Shell;

import org.jivesoftware.smack.util.LogUtils;

class TcpdumpStartTask implements Runnable{
    final TcpdumpUtil tcpdumpUtil;
    final String fileName;

    TcpdumpStartTask(TcpdumpUtil tcpdumpUtil,String fileName) {
        this.tcpdumpUtil = tcpdumpUtil;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        String path = TcpdumpUtil.captureDir + "/" + fileName;
        String cmd = "./startup.sh " + path;
        //开始抓包
        LogUtils.i(TcpdumpUtil.TAG, "tcpdump抓包正在启动");
        // Both commands go to one root shell, so the cd applies to the relative ./startup.sh path.
        Shell.SU.run(new String[]{"cd /data/local", cmd});
    }
}
