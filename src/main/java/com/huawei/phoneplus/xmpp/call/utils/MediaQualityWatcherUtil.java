/*
 * Collects per-call audio and video quality statistics, shows them live through broadcasts, and
 * saves them as CSV files when a call ends. A single shared instance registers a call listener in
 * init. Session events then reload a properties file from external storage, start and stop
 * background polling loops, and write the results. Each loop asks the media engine for a sample
 * every WATCHER_INTERVAL milliseconds, appends it to a shared list and broadcasts a formatted text
 * line under ACTION_QUALITY_DATA. When a session closes, the lists are copied, written to files on
 * worker threads, and cleared. init must run first, because every broadcast goes through the
 * Context it stores and it registers the listener that drives the rest.
 */
package com.huawei.phoneplus.xmpp.call.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.phoneplus.xmpp.call.CallApiFactory;
import com.huawei.phoneplus.xmpp.call.ICallListener;
import com.huawei.phoneplus.xmpp.call.SessionInfo;
import com.huawei.phoneplus.protocol.service.SessionRequest;
import com.huawei.phoneplus.xmpp.call.audio.AudioQParams;
import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;
import com.huawei.phoneplus.xmpp.call.nat.HuaweiNat;
import com.huawei.phoneplus.xmpp.call.video.HuaweiVideoEngine;
import com.huawei.phoneplus.xmpp.call.video.HuaweiVideoEngine.CaptureParam;
import com.huawei.phoneplus.xmpp.call.video.VideoDecoderQParams;
import com.huawei.phoneplus.xmpp.call.video.VideoEncoderQParams;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import org.jivesoftware.smack.util.LogUtils;

public class MediaQualityWatcherUtil {
    private static final String TAG = "MediaQualityWatcherUtil";
    /**
     * Config file at the root of external storage. It is read again on each
     * startQualityDataDisplay, so edits take effect on the next call.
     */
    private static final String PATH_LOG_LEVEL = Environment
            .getExternalStorageDirectory().toString() + "/"
            + "xmpp-call.properties";
    /**
     * loadConfig turns on file logging only if this folder already exists. It creates just the
     * Quality subfolder beneath it and never this folder itself.
     */
    public static final String LOG_PATH = Environment
            .getExternalStorageDirectory().getPath() + "/CallPlus";
    public static final String LOG_PATH_QUALITY = LOG_PATH + "/Quality";
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final MediaQualityWatcherUtil instance = new MediaQualityWatcherUtil();

    public static final String ACTION_QUALITY_WATCHER_START = "com.huawei.callplus.qualitywatcher.intent.start";
    public static final String ACTION_QUALITY_WATCHER_STOP = "com.huawei.callplus.qualitywatcher.intent.stop";
    public static final String ACTION_VIDEO_QUALITY_WATCHER_STOP = "com.huawei.callplus.qualitywatcher.intent.video.stop";
    public static final String ACTION_QUALITY_DATA = "com.huawei.callplus.qualitywatcher.intent.data";
    public static final String EXTRA_AUDIO_KEY = "audio_extra";
    public static final String EXTRA_VIDEO_KEY = "video_extra";
    public static final String EXTRA_STUN_KEY = "stun_extra";

    /**
     * Master switch, set by loadConfig or setEnable. It gates the start/stop broadcasts and all
     * saving in onSessionClosed, but not the polling loops, which start on call events regardless
     * of its value.
     */
    boolean enable = false;
    /**
     * True once the Quality folder exists or was created. loadConfig never sets it back to false,
     * so it stays true for later calls in the same process.
     */
    boolean qualityLogEnable = false;
    /**
     * Poll period in milliseconds, default 3000. It is both the sleep time of each loop and the
     * divisor in the bit-rate sums, so it must stay positive: a negative value makes Thread.sleep
     * throw, which ends the loop thread.
     */
    int WATCHER_INTERVAL = 3000;
    /**
     * Set by init. While it is null, the loops and the start/stop methods skip their broadcasts.
     */
    Context broadCastcontext;
    private AudioQualityWatcher audioWatcher;
    private VideoQualityWatcher videoWatcher;
    /**
     * Cumulative bytes-sent total from the previous audio sample, which lets makeAudioTips turn
     * the running total into a per-interval amount. stopQualityDataDisplay resets it to 0.
     */
    private int sended;
    /**
     * Used as the CSV file-name prefix in onSessionClosed; saving is skipped while it is null or
     * empty.
     */
    String sessionId;
    private ICallListener callListener = new CallListener(this);
    /**
     * Formats percentages with one decimal place, for example 25.098 becomes "25.1".
     */
    final DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Samples in arrival order, filled by the loop threads and read by onSessionClosed and
     * getVideoQPTrack. Writers lock on the list itself. The two video lists are appended together,
     * so index i in each comes from the same poll.
     */
    List audioQPRecord = new ArrayList(512);
    List videoDQPRecord = new ArrayList(512);
    List videoEQPRecord = new ArrayList(512);

    private MediaQualityWatcherUtil() {
    }

    public static MediaQualityWatcherUtil getInstance() {
        return instance;
    }

    /**
     * Stores the Context for broadcasts and hooks the shared CallListener into the call API; that
     * listener is what starts and stops the watchers.
     */
    public void init(Context context) {
        this.broadCastcontext = context;
        CallApiFactory.getApi().addCallListener(callListener);
    }

    /**
     * Broadcasts the transport addresses as one line of the form "Stun:
     * [<local>:5000],[<remote>:6000],[1,0]". Each long IP is turned to text by the NAT helper's
     * long2Ip.
     */
    public void updateStunTransportInfo(long localIP, int localPort,
            long remoteIP, int remotePort, int user5Tuple, int kernel5Tuple) {
        StringBuilder sb = new StringBuilder();
        sb.append("Stun:  ");
        sb.append("[").append(HuaweiNat.long2Ip(localIP)).append(":")
                .append(localPort).append("]");
        sb.append(",[").append(HuaweiNat.long2Ip(remoteIP)).append(":")
                .append(remotePort).append("]");
        sb.append(",[").append(Integer.toString(user5Tuple)).append(",")
                .append(kernel5Tuple).append("]");
        Intent intent = new Intent(ACTION_QUALITY_DATA);
        intent.putExtra(EXTRA_STUN_KEY, sb.toString());
        // Unlike the other broadcasts, this one has no null check, so init must have been called
        // first.
        broadCastcontext.sendBroadcast(intent);
    }

    /**
     * Reads the switch and the interval from the properties file, then decides whether samples may
     * be saved to disk, and returns the resulting enable value. A missing file leaves enable and
     * WATCHER_INTERVAL as they were.
     */
    private boolean loadConfig() {
        LogUtils.i(TAG, "loadConfig begin");
        // 初始化
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(PATH_LOG_LEVEL);
            Properties mProperties = new Properties();
            mProperties.load(inputStream);
            // Assigned before the interval is parsed, so it keeps its new value even when the
            // interval line fails. A missing key gives null, which parseBoolean reads as false.
            enable = Boolean.parseBoolean(mProperties
                    .getProperty("audio_video_watcher_enable"));
            // A missing key passes null here and throws NumberFormatException, which is caught
            // below; the interval then keeps its previous value.
            WATCHER_INTERVAL = Integer.parseInt(mProperties
                    .getProperty("audio_video_watcher_interval"));
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "init exception: NumberFormatException");
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "init exception: FileNotFoundException");
        } catch (IOException e) {
            LogUtils.e(TAG, "init exception", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "init exception", e);
                }
            }
        }

        // Folder setup runs only when watching is on. Failures here are logged and leave
        // qualityLogEnable unchanged.
        if (enable) {
            try {
                // The parent folder must already exist. If it is absent, nothing is created and
                // file logging stays as it was.
                if (new File(LOG_PATH).exists()) {
                    LogUtils.i(TAG, "callplus forder exist");
                    File qualityFile = new File(LOG_PATH_QUALITY);
                    if (!qualityFile.exists()) {
                        // When mkdirs returns false, qualityLogEnable is left untouched.
                        if (qualityFile.mkdirs()) {// 创建文件夹
                            LogUtils.i(TAG,
                                    "quality forder does not exist, but create success");
                            qualityLogEnable = true;
                        }
                    } else {
                        LogUtils.i(TAG, "quality forder exist");
                        qualityLogEnable = true;
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG,
                        "create audio/video quality log forder failed");
            }

        }
        LogUtils.i(TAG, "loadConfig end, watch enadble = " + enable
                + ",qualityLogEnable=" + qualityLogEnable
                + ", WATCHER_INTERVAL=" + WATCHER_INTERVAL);

        return enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * 开启语音质量统计
     */
    final void startAudioQualityWatcher() {
        // Only one loop runs at a time: a second call while a watcher is set does nothing. The
        // thread is a daemon, so it cannot keep the process alive.
        if (audioWatcher == null) {
            audioWatcher = new AudioQualityWatcher(this);
            Thread thread = new Thread(audioWatcher);
            thread.setDaemon(true);
            thread.start();
            // Clears the previous call's samples, which onSessionClosed normally has already done.
            synchronized (audioQPRecord) {
                audioQPRecord.clear();
            }
        }
    }

    /**
     * 停止语音质量统计
     */
    final void stopAudioQualityWatcher() {
        // finish only raises the loop's flag, and the thread ends after its current sleep. Nulling
        // the field lets the next start create a fresh watcher.
        if (audioWatcher != null) {
            audioWatcher.finish();
            audioWatcher = null;
        }
    }

    /**
     * 开启视频质量统计
     */
    final void startVideoQualityWatcher() {
        // Same single-instance rule as the audio watcher. Both video lists are cleared so they
        // start paired at index 0.
        if (videoWatcher == null) {
            videoWatcher = new VideoQualityWatcher(this);
            Thread thread = new Thread(videoWatcher);
            thread.setDaemon(true);
            thread.start();
            synchronized (videoDQPRecord) {
                videoDQPRecord.clear();
            }
            synchronized (videoEQPRecord) {
                videoEQPRecord.clear();
            }
        }
    }

    /**
     * 停止视频质量统计
     */
    final void stopVideoQualityWatcher() {
        // The stop broadcast is sent only when a loop was actually running, so a second stop stays
        // silent.
        if (videoWatcher != null) {
            videoWatcher.finish();
            videoWatcher = null;
            if (broadCastcontext != null) {
                Intent intent = new Intent(ACTION_VIDEO_QUALITY_WATCHER_STOP);
                broadCastcontext.sendBroadcast(intent);
            }
        }
    }

    /**
     * 开始实时显示质量数据
     */
    final void startQualityDataDisplay() {
        // Reloads the config at every session request or ring-back, then tells receivers to start
        // showing data, but only when enabled.
        loadConfig();
        if (enable && broadCastcontext != null) {
            Intent intent = new Intent(ACTION_QUALITY_WATCHER_START);
            broadCastcontext.sendBroadcast(intent);
            LogUtils.i(TAG, "startAudioQualityWatcher");
        }
    }

    /**
     * 停止实时显示质量数据
     */
    final void stopQualityDataDisplay() {
        // Uses the enable value from the last loadConfig. Resetting the byte counter makes the
        // next call's first audio tip count from zero.
        if (enable && broadCastcontext != null) {
            Intent intent = new Intent(ACTION_QUALITY_WATCHER_STOP);
            broadCastcontext.sendBroadcast(intent);
            sended = 0;
            LogUtils.i(TAG, "stopAudioQualityWatcher");
        }
    }

    /**
     * 语音质量数据信息
     */
    public String makeAudioTips(AudioQParams qParams) {
        StringBuilder builder = new StringBuilder();
        // The engine reports total bytes sent, and subtracting the previous total gives the bytes
        // of the last interval. Because sended is updated here, this must be called once per
        // sample, in order.
        int _newSended = qParams.getUiBytesSent();
        int _realSended = _newSended - sended;
        sended = _newSended;
        builder.append("音频：[");
        // Bytes times 8 divided by milliseconds gives kilobits per second: 30000 bytes over 3000
        // ms gives 30000*8/3000 = 80, shown as "80k".
        int netBitRate = (int) (_realSended * 8f / WATCHER_INTERVAL);
        builder.append(netBitRate).append("k").append("], ");
        builder.append("[").append((qParams.getUiRtt())).append("ms, ");
        // The loss value is treated as a fraction out of 255 and scaled to percent: 64/255*100 =
        // 25.098, printed as "25.1%".
        builder.append(decimalFormat.format(qParams.getUcLoss() / 255f * 100f))
                .append("%, ");
        builder.append(qParams.getUiPacketsLost()).append(", ");
        builder.append(qParams.getUiJitter());
        builder.append("]\n");
        return builder.toString();
    }

    /**
     * 视频质量数据信息
     */
    public String makeVideoTips(VideoDecoderQParams decoderQParams,
            VideoEncoderQParams encoderQParams) {
        // Builds a multi-line text block for the live display: capture, encode and decode figures,
        // then the send-side and receive-side network figures. Capture data comes from the
        // engine's static captureParam and is left out when that is null.
        StringBuilder builder = new StringBuilder();
        // 视频采集信息
        CaptureParam capParam = HuaweiVideoEngine.captureParam;
        if (null != capParam) {
            builder.append("采集：[");
            builder.append(capParam.width).append("*").append(capParam.height)
                    .append(", ");
            builder.append(capParam.fps).append("fps]\n");
        }
        builder.append("编码：[");
        // The codec-type value picks one label: 1 and 0 each have their own, and any other value
        // falls to the third.
        if (HuaweiVideoEngine.defaultCodecProjectType == 1) {
            builder.append("硬, ");
        } else if (HuaweiVideoEngine.defaultCodecProjectType == 0) {
            builder.append("软, ");
        } else {
            builder.append("自, ");
        }
        builder.append(encoderQParams.getiEncWidth()).append("*")
                .append(encoderQParams.getiEncHeight()).append(", ");
        builder.append(encoderQParams.getiEncFramerate()).append("fps, ");
        builder.append(encoderQParams.getUiSendBitrate()).append("k, ");
        builder.append(encoderQParams.getiEncBitrate()).append("k], ");
        // Both FEC rates use the same out-of-255-to-percent scaling as the audio loss.
        builder.append("[")
                .append(decimalFormat.format(encoderQParams
                        .getUcRefFrameFecRate() / 255f * 100f)).append("%, ");
        builder.append(decimalFormat.format(encoderQParams
                .getUcNonRefFrameFecRate() / 255f * 100f)).append("%]\n");

        builder.append("解码：[");
        builder.append(decoderQParams.getiImageWidth()).append("*")
                .append(decoderQParams.getiImageHeight()).append(", ");
        builder.append(decoderQParams.getUiRecvFramerate()).append("fps, ");
        builder.append(decoderQParams.getUiRecvBitrate()).append("k]\n");

        builder.append("发送：[");
        builder.append(decoderQParams.getRemote_iRTT()).append("ms, ");
        builder.append(
                decimalFormat.format(decoderQParams.getRemote_usFractionLost()
                        / 255f * 100f)).append("%, ");
        builder.append(decoderQParams.getRemote_uiCumulativeLost())
                .append(", ");
        builder.append(decoderQParams.getRemote_continueLossMax())
                .append(", ");
        builder.append(decoderQParams.getRemote_uiJitter()).append("], ");
        // Real-time bandwidth is divided by 1000 and truncated, so 512900 shows as "512k".
        builder.append("[")
                .append((int) (decoderQParams.getStRealTimeBW() / 1000.0))
                .append("k]\n");

        builder.append("接收：[");
        builder.append(decoderQParams.getLocal_iRTT()).append("ms, ");
        builder.append(
                decimalFormat.format(decoderQParams.getLocal_usFractionLost()
                        / 255f * 100f)).append("%, ");
        builder.append(decoderQParams.getLocal_uiCumulativeLost()).append(", ");
        builder.append(decoderQParams.getLocal_continueLossMax()).append(", ");
        builder.append(decoderQParams.getLocal_uiJitter()).append("]");
        return builder.toString();
    }

    /**
     * 开启音频质量数据保存到文件
     */
    final void recordAudioQPDates(final String sid,
            final List _audioQPRecord) {
        // Runs on its own thread, so the caller returns before any file work. The list passed in
        // is a copy made by onSessionClosed, so clearing it at the end does not touch
        // audioQPRecord.
        new Thread() {
            public void run() {
                LogUtils.i(TAG, "begin record audio qp datas to file");
                StringBuilder allInfo = new StringBuilder();
                allInfo.append("码率k").append(",").append("时延ms").append(",")
                        .append("丢包率%").append(",").append("总丢包数").append(",")
                        .append("抖动").append("\n");
                // Each row's bit rate is the difference from the previous row's byte total; the
                // first row is measured against 0.
                int _realSend = 0;
                int _newSended = 0;
                for (AudioQParams qParams : (List<AudioQParams>) _audioQPRecord) {
                    _newSended = qParams.getUiBytesSent();
                    // Same kilobits-per-second sum as makeAudioTips, using WATCHER_INTERVAL as it
                    // stands at write time.
                    int rate = (int) ((_newSended - _realSend) * 8f / (WATCHER_INTERVAL));
                    allInfo.append(rate).append(",");
                    allInfo.append(qParams.getUiRtt()).append(",");
                    allInfo.append(
                            decimalFormat.format(qParams.getUcLoss() / 255f
                                    * 100f)).append(",");
                    allInfo.append(qParams.getUiPacketsLost()).append(",");
                    allInfo.append(qParams.getUiJitter()).append("\n");
                    _realSend = _newSended;
                }

                // Session id "abc" gives "abc_audio.csv" inside the Quality folder. An existing
                // file of that name is overwritten.
                String fileName = makeLogFileName(sid, "audio");
                File audioQPFile = new File(LOG_PATH_QUALITY, fileName);
                BufferedWriter writer = null;
                try {
                    // deleteOnExit registers removal for a normal VM exit. createNewFile returns
                    // false without error when the file exists, and the stream below then
                    // truncates it.
                    audioQPFile.deleteOnExit();
                    audioQPFile.createNewFile();
                    try {
                        FileOutputStream stream = new FileOutputStream(audioQPFile);
                        LogUtils.i(TAG, "open audio qp file success");
                        writer = new BufferedWriter(new OutputStreamWriter(stream));
                        writer.append(allInfo.toString());
                        writer.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "audioQPFile create failed", e);
                }
                // Clears the copy handed in, not the shared record.
                _audioQPRecord.clear();
            };
        }.start();
    }

    /**
     * 开启视屏质量数据保存到文件
     */
    final void recordVideoQPDates(final String sid,
            final List _videoDQPRecord, final List _videoEQPRecord) {
        // Moves the video CSV write onto its own thread; the caller passes copies of both lists.
        new Thread() {
            public void run() {
                writeVideoDQPDataToFile(sid, _videoDQPRecord, _videoEQPRecord);
            }
        }.start();

    }

    /**
     * Writes one CSV row per poll, pairing decoder and encoder samples by index. The row count
     * comes from the decoder list. If the encoder list is shorter, the IndexOutOfBoundsException
     * ends the loop and the rows built so far are still written.
     */
    final void writeVideoDQPDataToFile(final String sid,
            final List _videoDQPRecord, final List _videoEQPRecord) {
        StringBuilder allInfo = new StringBuilder();
        allInfo.append("采集分辨率").append(",").append("采集帧率").append(",");
        allInfo.append("编码分辨率").append(",").append("编码帧率").append(",").append("编码帧率fps")
                .append(",").append("发送码率k").append(",").append("关键帧/参考帧冗余率%")
                .append(",").append("非参考帧冗余率%").append(",");
        allInfo.append("解码分辨率").append(",").append("解码帧率").append(",").append("解码码率k")
                .append(",");

        allInfo.append("发送时延ms").append(",").append("发送丢包率%").append(",")
                .append("发送总丢包数").append(",").append("发送最大连续丢包数").append(",")
                .append("发送抖动").append(",").append("发送实时估计带宽k").append(",");
        allInfo.append("接收时延ms").append(",").append("接收丢包率%").append(",")
                .append("接收总丢包数").append(",").append("接收最大连续丢包数").append(",")
                .append("接收抖动").append("\n");
        VideoDecoderQParams decoderQP;
        VideoEncoderQParams encoderQP;

        int size = _videoDQPRecord.size();
        try {
            for (int i = 0; i < size; i++) {
                encoderQP = (VideoEncoderQParams) _videoEQPRecord.get(i);
                decoderQP = (VideoDecoderQParams) _videoDQPRecord.get(i);

                // Capture values come from the engine's current static state, not from each
                // sample, so every row repeats the same capture size and rate. When that state is
                // null, the two columns hold blanks.
                CaptureParam capParam = HuaweiVideoEngine.captureParam;
                if (null != capParam) {
                    allInfo.append(capParam.width).append("*")
                            .append(capParam.height).append(",");
                    allInfo.append(capParam.fps).append(",");
                } else {
                    allInfo.append(" ,").append(" ,");
                }
                // Data column order: encode size, frame rate, encode bitrate, then send bitrate.
                allInfo.append(encoderQP.getiEncWidth()).append("*")
                        .append(encoderQP.getiEncHeight()).append(",");
                allInfo.append(encoderQP.getiEncFramerate()).append(",");
                allInfo.append(encoderQP.getiEncBitrate()).append(",");
                allInfo.append(encoderQP.getUiSendBitrate()).append(",");
                allInfo.append(
                        decimalFormat.format(encoderQP.getUcRefFrameFecRate()
                                / 255f * 100f)).append(",");
                allInfo.append(
                        decimalFormat
                                .format(encoderQP.getUcNonRefFrameFecRate()
                                        / 255f * 100f)).append(",");
                allInfo.append(decoderQP.getiImageWidth()).append("*")
                        .append(decoderQP.getiImageHeight()).append(",");
                allInfo.append(decoderQP.getUiRecvFramerate()).append(",");
                allInfo.append(decoderQP.getUiRecvBitrate()).append(",");

                allInfo.append(decoderQP.getRemote_iRTT()).append(",");
                allInfo.append(
                        decimalFormat.format(decoderQP.getRemote_usFractionLost()
                                / 255f * 100f)).append(",");
                allInfo.append(decoderQP.getRemote_uiCumulativeLost()).append(
                        ",");
                allInfo.append(decoderQP.getRemote_continueLossMax()).append(
                        ",");
                allInfo.append(decoderQP.getRemote_uiJitter()).append(",");
                allInfo.append(((int) (decoderQP.getStRealTimeBW() / 1000.0)))
                        .append(",");

                allInfo.append(decoderQP.getLocal_iRTT()).append(",");
                allInfo.append(
                        decimalFormat.format(decoderQP.getLocal_usFractionLost()
                                / 255f * 100f)).append(",");
                allInfo.append(decoderQP.getLocal_uiCumulativeLost()).append(
                        ",");
                allInfo.append(decoderQP.getLocal_continueLossMax()).append(",");
                allInfo.append(decoderQP.getLocal_uiJitter()).append("\n");
            }
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            indexOutOfBoundsException.printStackTrace();
        }

        // Named like the audio file but with type "video", for example "abc_video.csv".
        String fileName = makeLogFileName(sid, "video");
        File audioQPFile = new File(LOG_PATH_QUALITY, fileName);
        BufferedWriter writer = null;
        try {
            audioQPFile.deleteOnExit();
            audioQPFile.createNewFile();
            try {
                FileOutputStream stream = new FileOutputStream(audioQPFile);
                writer = new BufferedWriter(new OutputStreamWriter(stream));
                writer.append(allInfo.toString());
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "audioQPFile create failed", e);
        }
    }

    /**
     * Turns the recorded video samples into one comma-joined string per metric; send bitrates 300
     * and 320 become "300,320," with a trailing comma. Returns null while either list is empty.
     */
    public VideoQPTrack getVideoQPTrack(String sid) {
        VideoQPTrack videoQPTrack = null;
        LogUtils.d(TAG, "getVideoQPTrack:"+videoDQPRecord.isEmpty()+","+videoEQPRecord.isEmpty()+","+sid+","+sessionId);
        if (!videoDQPRecord.isEmpty() && !videoEQPRecord.isEmpty()) {
            // Works on snapshots, so samples the loop thread adds later are not included.
            List decoderQParams = new ArrayList(this.videoDQPRecord);
            List encoderQParams = new ArrayList(this.videoEQPRecord);

            // Initial capacity allows about five characters per value; the builders grow if more
            // is needed.
            StringBuilder detectedbw = new StringBuilder(
                    decoderQParams.size() * 5);
            StringBuilder sendbw = new StringBuilder(decoderQParams.size() * 5);
            StringBuilder encodebr = new StringBuilder(
                    decoderQParams.size() * 5);
            StringBuilder recvbw = new StringBuilder(decoderQParams.size() * 5);
            StringBuilder fps = new StringBuilder(decoderQParams.size() * 5);
            StringBuilder lostrate = new StringBuilder(
                    decoderQParams.size() * 5);
            StringBuilder rtt = new StringBuilder(decoderQParams.size() * 5);
            StringBuilder refFecRate = new StringBuilder(
                    decoderQParams.size() * 5);
            StringBuilder nonRefFecRate = new StringBuilder(
                    decoderQParams.size() * 5);

            // Rows are counted from the decoder copy, and each index also reads the encoder copy,
            // relying on the two lists being appended in pairs.
            int size = decoderQParams.size();
            for (int i = 0; i < size; i++) {
                detectedbw.append(
                        (int) (((VideoDecoderQParams) decoderQParams.get(i))
                                .getStRealTimeBW() / 1000.0)).append(",");
                sendbw.append(
                        ((VideoEncoderQParams) encoderQParams.get(i))
                                .getUiSendBitrate()).append(",");
                encodebr.append(
                        ((VideoEncoderQParams) encoderQParams.get(i))
                                .getiEncBitrate()).append(",");
                recvbw.append(
                        ((VideoDecoderQParams) decoderQParams.get(i))
                                .getUiRecvBitrate()).append(",");
                fps.append(
                        ((VideoEncoderQParams) encoderQParams.get(i))
                                .getiEncFramerate()).append(",");
                lostrate.append(
                        decimalFormat
                                .format(((VideoDecoderQParams) decoderQParams
                                        .get(i)).getRemote_usFractionLost()
                                        / 255f * 100f)).append(",");
                rtt.append(
                        ((VideoDecoderQParams) decoderQParams.get(i))
                                .getRemote_iRTT()).append(",");
                refFecRate.append(
                        decimalFormat.format(((VideoEncoderQParams) encoderQParams
                                .get(i)).getUcRefFrameFecRate() / 255f * 100f))
                        .append(",");
                nonRefFecRate
                        .append(decimalFormat
                                .format(((VideoEncoderQParams) encoderQParams
                                        .get(i)).getUcNonRefFrameFecRate() / 255f * 100f))
                        .append(",");
            }
            // The joined strings go to the constructor in its parameter order, after the session
            // id.
            videoQPTrack = new VideoQPTrack(sid, detectedbw.toString(),
                    sendbw.toString(), encodebr.toString(), recvbw.toString(),
                    fps.toString(), lostrate.toString(), rtt.toString(),
                    refFecRate.toString(), nonRefFecRate.toString());
        }
        return videoQPTrack;
    }

    /**
     * Builds "<sid>_<type>.csv"; a null sid gives "null_audio.csv".
     */
    static synchronized String makeLogFileName(String sid, String type) {
        return sid + "_" + type + ".csv";
    }

    /**
     * Audio polling loop: each pass takes a fresh sample, stores it, broadcasts it, then sleeps
     * one interval. It runs until finish is called and the loop next checks the flag.
     */
    static class AudioQualityWatcher implements Runnable {

        private boolean done;
        final MediaQualityWatcherUtil watcher;

        AudioQualityWatcher(MediaQualityWatcherUtil watcher) {
            this.watcher = watcher;
            done = false;
        }

        public void finish() {
            done = true;
        }

        @Override
        public void run() {
            LogUtils.i(watcher.TAG, "getAudioQPStatistics start");
            while (!done) {
                AudioQParams qParams = new AudioQParams();
                // A return of 0 counts as success. Any other code is only logged, and the sample
                // is dropped.
                int ret = HuaweiAudioEngine.getAudioQPStatistics(qParams);
                if (ret == 0) {
                    // 写入list
                    synchronized (watcher.audioQPRecord) {
                        watcher.audioQPRecord.add(qParams);
                    }
                    // 发广播
                    if (watcher.broadCastcontext != null) {
                        Intent intent = new Intent(
                                MediaQualityWatcherUtil.ACTION_QUALITY_DATA);
                        // Tips are built only when a Context is set, and makeAudioTips also
                        // advances the shared byte counter.
                        String tips = watcher.makeAudioTips(qParams);
                        intent.putExtra(
                                MediaQualityWatcherUtil.EXTRA_AUDIO_KEY, tips);
                        watcher.broadCastcontext.sendBroadcast(intent);
                    }
                } else {
                    LogUtils.i(watcher.TAG, "getAudioQPStatistics failed：" + ret);
                }

                try {
                    // An interrupt only cuts this sleep short; the loop goes on until done is set.
                    Thread.sleep(watcher.WATCHER_INTERVAL);
                } catch (InterruptedException e) {
                }
            }
            LogUtils.d(watcher.TAG, "getAudioQPStatistics finish");
        }

    }

    /**
     * Video counterpart of the audio loop, polling decoder and encoder statistics together each
     * interval.
     */
    static class VideoQualityWatcher implements Runnable {

        private boolean done;
        final MediaQualityWatcherUtil watcher;

        VideoQualityWatcher(MediaQualityWatcherUtil watcher) {
            this.watcher = watcher;
            done = false;
        }

        public void finish() {
            done = true;
        }

        @Override
        public void run() {
            LogUtils.i(watcher.TAG, "getVideoQP start");
            while (!done) {
                VideoDecoderQParams decoderQParams = new VideoDecoderQParams();
                VideoEncoderQParams encoderQParams = new VideoEncoderQParams();

                int ret1 = HuaweiVideoEngine.getVideoDecodeQP(decoderQParams);
                int ret2 = HuaweiVideoEngine.getVideoEncodeQP(encoderQParams);
                // A sample is kept only when both engine calls return 0, so the two lists grow
                // together. If either call fails, both samples are dropped without a log line.
                if (ret1 == 0 && ret2 == 0) {
                    // 写入list
                    synchronized (watcher.videoDQPRecord) {
                        // Decoder before encoder, each added under its own list's lock.
                        watcher.videoDQPRecord.add(decoderQParams);
                    }
                    synchronized (watcher.videoEQPRecord) {
                        watcher.videoEQPRecord.add(encoderQParams);
                    }

                    // 发广播
                    if (watcher.broadCastcontext != null) {
                        Intent intent = new Intent(
                                MediaQualityWatcherUtil.ACTION_QUALITY_DATA);
                        String tips = watcher.makeVideoTips(decoderQParams,
                                encoderQParams);

                        intent.putExtra(
                                MediaQualityWatcherUtil.EXTRA_VIDEO_KEY, tips);
                        watcher.broadCastcontext.sendBroadcast(intent);
                    }
                }

                try {
                    Thread.sleep(watcher.WATCHER_INTERVAL);
                } catch (InterruptedException e) {
                }

            }
            LogUtils.d(watcher.TAG, "getVideoQP finish");
        }

    }

    /**
     * Maps call events onto the watcher. Session request and ring-back start the display, session
     * establish starts audio polling, video establish and close start and stop video polling, and
     * session close stops both loops and saves the data. The remaining callbacks do nothing.
     */
    static class CallListener implements ICallListener {

        final MediaQualityWatcherUtil watcher;

        CallListener(MediaQualityWatcherUtil watcher) {
            this.watcher = watcher;
        }

        @Override
        public void onSessionRequested(SessionRequest request) {
            watcher.startQualityDataDisplay();
        }

        @Override
        public void onSessionRingingBack() {
            watcher.startQualityDataDisplay();
        }

        @Override
        public void onSessionEstablished(final SessionInfo session) {
            // Starts the audio watcher from an extra short-lived thread, so the callback returns
            // at once.
            new Thread() {
                public void run() {
                    watcher.startAudioQualityWatcher();
                }
            }.start();
        }

        @Override
        public void onSessionClosed(int reason, SessionInfo session) {
            // Both watchers are told to stop before the lists are copied, whether or not enable
            // is true. A loop that is asleep can still add one more sample when it wakes, up to
            // one interval later. The lists are saved and cleared only when enable is true.
            watcher.stopAudioQualityWatcher();
            watcher.stopVideoQualityWatcher();
            // Saving requires enable, qualityLogEnable, a non-empty sessionId and at least one
            // audio sample. Video is saved only inside that same branch, so without audio samples
            // no video file is written.
            if (watcher.enable) {
                if (watcher.qualityLogEnable && !TextUtils.isEmpty(watcher.sessionId)
                            && !watcher.audioQPRecord.isEmpty()) {
                    LogUtils.i(watcher.TAG, "onSessionClosed:" + watcher.sessionId
                            + watcher.audioQPRecord.size());
                    // 保存音频质量数据
                    watcher.recordAudioQPDates(watcher.sessionId,
                            new ArrayList(watcher.audioQPRecord));
                    if (!watcher.videoDQPRecord.isEmpty()
                            && !watcher.videoEQPRecord.isEmpty()) {
                        // 保存视频质量数据
                        watcher.recordVideoQPDates(watcher.sessionId,
                                new ArrayList(watcher.videoDQPRecord),
                                new ArrayList(watcher.videoEQPRecord));
                    }
                }
                // The shared lists are cleared right after the copies are made; the writer threads
                // keep their own copies.
                watcher.audioQPRecord.clear();
                watcher.videoDQPRecord.clear();
                watcher.videoEQPRecord.clear();
                // Ends the live display and resets the byte counter. This too happens only when
                // enable is true.
                watcher.stopQualityDataDisplay();
            }
        }

        @Override
        public void onSessionBusy(SessionInfo session) {
        }

        @Override
        public void onSessionDeclined(String reason) {

        }

        @Override
        public void onNetQualityChanged(int level) {

        }

        @Override
        public void onVideoCallRequest(String peerNumber) {
        }

        @Override
        public void onVideoCallEstablished(SessionInfo session) {
            // Video polling follows the video call alone, while audio polling continues until the
            // session closes.
            watcher.startVideoQualityWatcher();
        }

        @Override
        public void onVideoCallDeclined(String reason) {
        }

        @Override
        public void onVideoCallClosed(int reason) {
            // Stops only the video loop; audio keeps sampling until onSessionClosed.
            watcher.stopVideoQualityWatcher();
        }


    }

    /**
     * Orders files by last-modified time, oldest first.
     */
    static class FileComparator implements
            java.io.Serializable, Comparator {
        private static final long serialVersionUID = 1L;

        private FileComparator(){
        }
        public int compare(File file1, File file2) {
            long diff = file1.lastModified() - file2.lastModified();
            // Returns the sign of the long difference instead of casting it to int, which could
            // overflow and flip the order.
            return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
        }

        /**
         * Raw Comparator entry point; any argument that is not a File throws ClassCastException.
         */
        @Override
        public int compare(Object object1, Object object2) {
            return compare((File) object1, (File) object2);
        }

    }

    /**
     * 视频质量统计
     */
    public static final class VideoQPTrack {
        // 视频检测带宽（实时带宽）
        private String detectedbw;
        // 视频会话ID
        private String sid;

        // 视频发送码率
        private String sendbw;
        // 视频编码码率
        private String encodebr;
        // 视频接收码率
        private String recvbw;
        // 视频帧率
        private String fps;
        // 视频丢包率
        private String lostrate;
        // 视频时延(RTT)
        private String rtt;
        // 视频数据关键帧/参考帧FEC冗余率
        private String refFecRate;
        // 视频数据非参考帧FEC冗余率
        private String nonRefFecRate;

        /**
         * Holds the comma-joined strings built by getVideoQPTrack, one value per recorded poll in
         * poll order, together with the session id.
         */
        public VideoQPTrack(String sid, String Detectedbw, String Sendbw,
                String Encodebr, String Recvbw, String Fps, String Lostrate,
                String Rtt, String RefFecRate, String NonRefFecRate) {
            this.sid = sid;
            this.detectedbw = Detectedbw;
            this.sendbw = Sendbw;
            this.encodebr = Encodebr;
            this.recvbw = Recvbw;
            this.fps = Fps;
            this.lostrate = Lostrate;
            this.rtt = Rtt;
            this.refFecRate = RefFecRate;
            this.nonRefFecRate = NonRefFecRate;

        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getDetectedbw() {
            return detectedbw;
        }

        public void setDetectedbw(String detectedbw) {
            this.detectedbw = detectedbw;
        }

        public String getSendbw() {
            return sendbw;
        }

        public void setSendbw(String sendbw) {
            this.sendbw = sendbw;
        }

        public String getEncodebr() {
            return encodebr;
        }

        public void setEncodebr(String encodebr) {
            this.encodebr = encodebr;
        }

        public String getRecvbw() {
            return recvbw;
        }

        public void setRecvbw(String recvbw) {
            this.recvbw = recvbw;
        }

        public String getFps() {
            return fps;
        }

        public void setFps(String fps) {
            this.fps = fps;
        }

        public String getLostrate() {
            return lostrate;
        }

        public void setLostrate(String lostrate) {
            this.lostrate = lostrate;
        }

        public String getRtt() {
            return rtt;
        }

        public void setRtt(String rtt) {
            this.rtt = rtt;
        }

        public String getRefFecRate() {
            return refFecRate;
        }

        public void setRefFecRate(String refFecRate) {
            this.refFecRate = refFecRate;
        }

        public String getNonRefFecRate() {
            return nonRefFecRate;
        }

        public void setNonRefFecRate(String nonRefFecRate) {
            this.nonRefFecRate = nonRefFecRate;
        }
    }
}
