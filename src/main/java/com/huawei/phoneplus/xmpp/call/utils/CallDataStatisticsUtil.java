/*
 * Turns the timing records gathered by the base statistics class into a fixed table of call-setup
 * phases and logs how long each phase took. The constructor builds an ordered list of phase
 * entries plus a name-to-position map. printDataStatistics first runs copyCallData, which merges
 * phase records by name and turns named events into phase begin and end times. It then logs one
 * row of phase names and one row of durations, headed by the caller or callee role.
 * clearDataStatistics empties both this table and the base data, and all three public paths are
 * synchronized on the instance.
 */
package com.huawei.phoneplus.xmpp.call.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.DataStatisticsUtil;
import org.jivesoftware.smack.util.LogUtils;

/**
 * 通话数据统计工具类
 *
 */
public class CallDataStatisticsUtil extends DataStatisticsUtil {

    /**
     * 事件名称
     **/
    public static final String EVENT_NAME_SESSION_BEGIN = "session-begin";

    public static final String EVENT_NAME_SESSION_ONLINE = "session-online";

    public static final String EVENT_NAME_SESSION_INIT = "session-initiate";

    /**
     * In copyCallData, session-initiate1 opens both the init-to-ringing and init-to-pushing
     * phases, and session-initiate2 closes the online-to-init phase.
     */
    public static final String EVENT_NAME_SESSION_INIT_1 = "session-initiate1";

    public static final String EVENT_NAME_SESSION_INIT_2 = "session-initiate2";

    public static final String EVENT_NAME_SESSION_PUSH = "session-pushing";

    public static final String EVENT_NAME_SESSION_INFO = "session-info";

    public static final String EVENT_NAME_SESSION_TRANSPORT = "transport-info";

    public static final String EVENT_NAME_SESSION_ACCEPT = "session-accept";

    public static final String EVENT_NAME_SESSION_ESTABLISH = "session-establish";

    public static final String EVENT_NAME_SESSION_CLOSE = "session-close";

    public static final String EVENT_NAME_VIDEO_OPEN = "open-video";

    public static final String EVENT_NAME_VIDEO_ESTABLISH = "video-establish";

    public static final String EVENT_NAME_VIDEO_CLOSE = "video-close";

    public static final String EVENT_NAME_VIDEO_RECEIVE = "receive-video";

    /**
     * 流程名称
     **/
    public static final String PROCESS_NAME_RESOLVE_DNS = "DNS解析";

    /**
     * Phase names serve as keys in processDataIndexMap and as column headers in the printed log. A
     * phase record from the base list is merged only if its name equals one registered in init.
     */
    public static final String PROCESS_NAME_CREATE_ESTABLISH = "开始会话->通话建立";

    public static final String PROCESS_NAME_CREATE_CLOSE = "开始会话->通话结束";

    /**
     * The incoming, outgoing, audio-to-video and connectivity audio-to-video names are not
     * registered in init. getProcessDataStatistic returns null for them, so copyCallData skips
     * records carrying these names.
     */
    public static final String PROCESS_NAME_INCOMING_ESTABLISH = "收到来电->通话建立";

    public static final String PROCESS_NAME_INCOMING_CLOSE = "收到来电->通话结束";

    public static final String PROCESS_NAME_OUTGOING_ESTABLISH = "发起呼叫->通话建立";

    public static final String PROCESS_NAME_OUTGOING_CLOSE = "发起呼叫->通话结束";

    public static final String PROCESS_NAME_GATHER_CANDIDATES_AUDIO = "地址收集（audio）";

    public static final String PROCESS_NAME_GATHER_CANDIDATES_VIDEO = "地址收集（video）";

    public static final String PROCESS_NAME_GATHER_CANDIDATES_A2V = "地址收集（audio 2 video）";

    public static final String GATHER_CANDIDATES_AUDIO2VIDEO = "candidates收集--audio2video";

    public static final String PROCESS_NAME_INIT_PUSHING = "session-initiate->session-pushing";

    public static final String PROCESS_NAME_PUSHING_ONLINE = "session-pushing->session-online";

    public static final String PROCESS_NAME_ONLINE_INIT = "session-online->session-initiate";

    public static final String PROCESS_NAME_INIT_RINGING = "session-init->session-info";

    public static final String PROCESS_NAME_RINGING_TRANSPORT = "session-info->transport-info";

    public static final String PROCESS_NAME_CHECK_CONN_AUDIO = "连通性检测（audio）";

    public static final String PROCESS_NAME_CHECK_CONN_VIDEO = "连通性检测（video）";

    public static final String PROCESS_NAME_CHECK_CONN_A2V = "连通性检测（audio 2 video）";

    public static final String CHECK_CONN_AUDIO2VIDEO = "连通性检测--audio2video";

    public static final String PROCESS_NAME_TRANSPORT_ACCEPT = "transport-info->session-accept";

    public static final String PROCESS_NAME_ACCEPT_ESTABLISH = "session-accept->会话建立";

    /**
     * 日志前缀
     */

    public static String TAG = CallDataStatisticsUtil.class.getSimpleName();

    /**
     * Maps each phase name to its position in processDataList. It is filled in step with the list,
     * so each stored index points at the entry bearing that name.
     */
    private Map<String, Integer> processDataIndexMap = new HashMap<String, Integer>();

    /**
     * The list order fixes the column order of both printed rows.
     */
    private List<ProcessDataStatistic> processDataList = new ArrayList<ProcessDataStatistic>();

    /**
     * Chooses only the role label at the top of the printed log.
     */
    private boolean isCaller;

    /**
     * 构造函数
     */
    public CallDataStatisticsUtil(boolean isCaller) {
        super();
        this.isCaller = isCaller;
        // Builds the phase table straight away, so copyCallData has entries to fill on the first
        // print.
        init();
    }

    /**
     * Adds 14 phases in a fixed order and records each one's index as size minus one right after
     * adding it. For example, the DNS phase gets index 0 and create-to-establish gets index 1.
     */
    private void init() {
        // Clearing first means another call rebuilds the table instead of appending duplicate
        // entries and overwriting indexes.
        processDataList.clear();
        processDataIndexMap.clear();

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_RESOLVE_DNS));
        processDataIndexMap.put(PROCESS_NAME_RESOLVE_DNS, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_CREATE_ESTABLISH));
        processDataIndexMap.put(PROCESS_NAME_CREATE_ESTABLISH, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_CREATE_CLOSE));
        processDataIndexMap.put(PROCESS_NAME_CREATE_CLOSE, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_GATHER_CANDIDATES_AUDIO));
        processDataIndexMap.put(PROCESS_NAME_GATHER_CANDIDATES_AUDIO, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_GATHER_CANDIDATES_VIDEO));
        processDataIndexMap.put(PROCESS_NAME_GATHER_CANDIDATES_VIDEO, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_INIT_PUSHING));
        processDataIndexMap.put(PROCESS_NAME_INIT_PUSHING, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_PUSHING_ONLINE));
        processDataIndexMap.put(PROCESS_NAME_PUSHING_ONLINE, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_ONLINE_INIT));
        processDataIndexMap.put(PROCESS_NAME_ONLINE_INIT, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_INIT_RINGING));
        processDataIndexMap.put(PROCESS_NAME_INIT_RINGING, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_RINGING_TRANSPORT));
        processDataIndexMap.put(PROCESS_NAME_RINGING_TRANSPORT, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_CHECK_CONN_AUDIO));
        processDataIndexMap.put(PROCESS_NAME_CHECK_CONN_AUDIO, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_CHECK_CONN_VIDEO));
        processDataIndexMap.put(PROCESS_NAME_CHECK_CONN_VIDEO, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_TRANSPORT_ACCEPT));
        processDataIndexMap.put(PROCESS_NAME_TRANSPORT_ACCEPT, processDataList.size() - 1);

        processDataList.add(new ProcessDataStatistic(PROCESS_NAME_ACCEPT_ESTABLISH));
        processDataIndexMap.put(PROCESS_NAME_ACCEPT_ESTABLISH, processDataList.size() - 1);

    }

    @Override
    public synchronized void clearDataStatistics() {
        // init is not run again here, so after this call printDataStatistics finds an empty table
        // and logs only the role line and a blank row.
        processDataList.clear();
        processDataIndexMap.clear();
        // Also clears the base class data, so no earlier record can be copied back into a rebuilt
        // table.
        super.clearDataStatistics();
    }

    @Override
    public synchronized void printDataStatistics() {
        // Refreshes the table from the base records before printing, so each call reflects every
        // record gathered so far.
        copyCallData();

        StringBuilder sb = new StringBuilder();

        if (isCaller) {
            sb.append("主叫：\n");
        }
        else {
            sb.append("被叫：\n");
        }
        // The first row holds tab-prefixed phase names in table order. The second row puts each
        // duration under its name.
        for (ProcessDataStatistic processDataStatistic : processDataList) {
            sb.append("\t" + processDataStatistic.getName());
        }
        sb.append("\n");

        for (ProcessDataStatistic processDataStatistic : processDataList) {
            // A negative duration is clamped to zero, for example when only one of the two times
            // was set: begin 1500 and end 0 give -1500, which prints as 0.
            long t = processDataStatistic.getEndTime() - processDataStatistic.getBeginTime();
            if (t < 0) {
                t = 0;
            }
            sb.append("\t").append(t);
        }
        LogUtils.i(TAG, sb.toString());
    }

    private void copyCallData() {
        ProcessDataStatistic processDataStatistic;
        // Walks the base class's record list in stored order. If the same event appears more than
        // once, its later occurrence overwrites the time set by the earlier one.
        for (DataStatistic dataStatistic : (List<DataStatistic>) dataStatisticList) {
            if (dataStatistic instanceof ProcessDataStatistic) {
                // Copies a recorded phase into the table entry of the same name. A phase whose
                // name is not registered gets no entry and is dropped.
                processDataStatistic = getProcessDataStatistic(
                        ((ProcessDataStatistic)dataStatistic).getName());
                if (processDataStatistic != null) {
                    processDataStatistic.copyFrom((ProcessDataStatistic)dataStatistic);
                }
            }
            else if (dataStatistic instanceof EventDataStatistic) {
                // Each event marks the end of the phase before it and/or the start of the phase
                // after it. Each duration is therefore the gap between two events. For example,
                // session-initiate1 at 1000 and session-info at 1200 give 200 for init-to-ringing.
                EventDataStatistic eventDataStatistic = (EventDataStatistic)dataStatistic;
                long eventTime = eventDataStatistic.getTime();
                String eventName = eventDataStatistic.getName();
                // session-begin starts both create phases, so they share a start and differ only
                // in their end events: establish or close.
                if (EVENT_NAME_SESSION_BEGIN.equals(eventName)) {
                    processDataStatistic = getProcessDataStatistic(
                            PROCESS_NAME_CREATE_ESTABLISH);
                    if (processDataStatistic != null) {
                        processDataStatistic.setBeginTime(eventTime);
                    }
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_CREATE_CLOSE);
                    if (processDataStatistic != null) {
                        processDataStatistic.setBeginTime(eventTime);
                    }
                }
                else if (EVENT_NAME_SESSION_CLOSE.equals(eventName)) {
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_CREATE_CLOSE);
                    if (processDataStatistic != null) {
                        processDataStatistic.setEndTime(eventTime);
                    }
                }
                else if (EVENT_NAME_SESSION_ACCEPT.equals(eventName)) {
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_ACCEPT_ESTABLISH);
                    if (processDataStatistic != null) {
                        processDataStatistic.setBeginTime(eventTime);
                    }
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_TRANSPORT_ACCEPT);
                    if (processDataStatistic != null) {
                        processDataStatistic.setEndTime(eventTime);
                    }
                }
                else if (EVENT_NAME_SESSION_ESTABLISH.equals(eventName)) {
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_CREATE_ESTABLISH);
                    if (processDataStatistic != null) {
                        processDataStatistic.setEndTime(eventTime);
                    }
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_ACCEPT_ESTABLISH);
                    if (processDataStatistic != null) {
                        processDataStatistic.setEndTime(eventTime);
                    }
                }
                else if (EVENT_NAME_SESSION_INIT_1.equals(eventName)) {
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_INIT_RINGING);
                    if (processDataStatistic != null) {
                        processDataStatistic.setBeginTime(eventTime);
                    }
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_INIT_PUSHING);
                    if (processDataStatistic != null) {
                        processDataStatistic.setBeginTime(eventTime);
                    }
                }
                else if (EVENT_NAME_SESSION_PUSH.equals(eventName)) {
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_INIT_PUSHING);
                    if (processDataStatistic != null) {
                        processDataStatistic.setEndTime(eventTime);
                    }
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_PUSHING_ONLINE);
                    if (processDataStatistic != null) {
                        processDataStatistic.setBeginTime(eventTime);
                    }
                }
                else if (EVENT_NAME_SESSION_ONLINE.equals(eventName)) {
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_PUSHING_ONLINE);
                    if (processDataStatistic != null) {
                        processDataStatistic.setEndTime(eventTime);
                    }
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_ONLINE_INIT);
                    if (processDataStatistic != null) {
                        processDataStatistic.setBeginTime(eventTime);
                    }
                }
                else if (EVENT_NAME_SESSION_INIT_2.equals(eventName)) {
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_ONLINE_INIT);
                    if (processDataStatistic != null) {
                        processDataStatistic.setEndTime(eventTime);
                    }
                }
                else if (EVENT_NAME_SESSION_INFO.equals(eventName)) {
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_INIT_RINGING);
                    if (processDataStatistic != null) {
                        processDataStatistic.setEndTime(eventTime);
                    }
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_RINGING_TRANSPORT);
                    if (processDataStatistic != null) {
                        processDataStatistic.setBeginTime(eventTime);
                    }
                }
                else if (EVENT_NAME_SESSION_TRANSPORT.equals(eventName)) {
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_RINGING_TRANSPORT);
                    if (processDataStatistic != null) {
                        processDataStatistic.setEndTime(eventTime);
                    }
                    processDataStatistic = getProcessDataStatistic(PROCESS_NAME_TRANSPORT_ACCEPT);
                    if (processDataStatistic != null) {
                        processDataStatistic.setBeginTime(eventTime);
                    }
                }
            }
        }
    }

    /**
     * Returns the table entry for a name, or null if the name was never registered or its stored
     * index is outside the list. Callers check for null before use.
     */
    private ProcessDataStatistic getProcessDataStatistic(String name) {
        Integer index = processDataIndexMap.get(name);
        if (index != null) {
            try {
                return processDataList.get(index);
            } catch (IndexOutOfBoundsException e) {
                // An index outside the list means the map and list are out of step. The trace is
                // printed and null is returned instead of throwing.
                e.printStackTrace();
            }
        }
        return null;
    }

}
