/*
 * Stages the capture tools for TcpdumpUtil.init, which runs this task on a thread and waits for
 * it. It copies the tcpdump and startup.sh assets into the app's private files directory, then,
 * through one root shell, writes both into /data/local and marks them executable.
 */
package com.huawei.phoneplus.protocol.common;

import android.content.Context;

import eu.chainfire.libsuperuser.Shell;

import org.jivesoftware.smack.util.LogUtils;

class TcpdumpInstallTask implements Runnable{
    final TcpdumpUtil tcpdumpUtil;
    final Context context;

    TcpdumpInstallTask(TcpdumpUtil tcpdumpUtil,Context context) {
        this.tcpdumpUtil = tcpdumpUtil;
        this.context = context;
    }

    @Override
    public void run() {
        String tcpdumpRawFileName = "tcpdump";
        String startupRawFileName = "startup.sh";
        String stagingDir = context.getFilesDir().getPath();
        String tcpdumpPath = stagingDir + "/" + tcpdumpRawFileName;
        String startupPath = stagingDir + "/" + startupRawFileName;
        tcpdumpUtil.copyAsset(context,tcpdumpRawFileName, tcpdumpPath);
        tcpdumpUtil.copyAsset(context,startupRawFileName, startupPath);
        // The files go through the app's own directory first because only the app can read its
        // assets; cat with redirection then writes the copies as root, and mode 755 lets the start
        // script run.
        Shell.SU.run(new String[]{
                "cat " + tcpdumpPath + " > /data/local/" + tcpdumpRawFileName,
                "chmod 755 " + "/data/local/" + tcpdumpRawFileName,
                "cat " + startupPath + " > /data/local/" + startupRawFileName,
                "chmod 755 " + "/data/local/" + startupRawFileName
        });
        LogUtils.i(TcpdumpUtil.TAG, "tcpdump初始化成功");
    }
}
