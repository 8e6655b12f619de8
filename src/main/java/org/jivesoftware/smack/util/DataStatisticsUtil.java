/*
 * Keeps one ordered list of timing records, and every method is synchronized on the instance.
 * setProcessBeginTime opens a process record, setProcessEndTime closes the newest open one of the
 * same name, setEventOccurredTime appends an instant event, and printDataStatistics writes them
 * all as one log entry. An end time of 0 marks a process as still open, which is how
 * setProcessEndTime finds its match; clearDataStatistics empties the list for the next round.
 */
package org.jivesoftware.smack.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Records how long named processes take and when named events occur, and writes them to the log.
 * Subclasses fold the records into their own stages (see dataStatisticList).
 */
public class DataStatisticsUtil {

    private static final String TAG = "DataStatisticsUtil";

    /**
     * The records in the order they were made: ProcessDataStatistic and EventDataStatistic.
     */
    protected List dataStatisticList = new ArrayList();

    public DataStatisticsUtil() {
    }

    /**
     * Starts a process record with the current time.
     */
    public synchronized void setProcessBeginTime(String processName) {
        ProcessDataStatistic statistic = new ProcessDataStatistic(processName);
        statistic.setBeginTime(System.currentTimeMillis());
        dataStatisticList.add(statistic);
    }

    /**
     * Ends the latest open record of that process with the current time and its result. A process
     * that was never begun is recorded with its end time only.
     */
    public synchronized void setProcessEndTime(String processName, String result) {
        long now = System.currentTimeMillis();
        // Searched from the end so repeated runs of one process close newest first, e.g. begin A,
        // begin A, end A closes the second A.
        for (int i = dataStatisticList.size() - 1; i >= 0; i--) {
            Object o = dataStatisticList.get(i);
            if (o instanceof ProcessDataStatistic) {
                ProcessDataStatistic statistic = (ProcessDataStatistic) o;
                // An end time of 0 means still open, so a record that has already ended is never
                // reused.
                if (statistic.getName().equals(processName) && statistic.getEndTime() == 0) {
                    statistic.setEndTime(now);
                    statistic.result = result;
                    return;
                }
            }
        }
        // No open record matched: the new one keeps beginTime 0, so toString prints the raw end
        // time as its duration, e.g. an end at 1000 shows 1000ms.
        ProcessDataStatistic statistic = new ProcessDataStatistic(processName);
        statistic.setEndTime(now);
        statistic.result = result;
        dataStatisticList.add(statistic);
    }

    /**
     * Records that an event occurred now, with its result.
     */
    public synchronized void setEventOccurredTime(String eventName, String result) {
        dataStatisticList.add(new EventDataStatistic(eventName, System.currentTimeMillis(), result));
    }

    /**
     * Writes every record to the log, one line each.
     */
    public synchronized void printDataStatistics() {
        StringBuilder sb = new StringBuilder();
        for (Object o : dataStatisticList) {
            // Each record's toString forms one line, and the whole list is logged as a single
            // message.
            sb.append(o).append("\n");
        }
        LogUtils.i(TAG, sb.toString());
    }

    public synchronized void clearDataStatistics() {
        dataStatisticList.clear();
    }

    /**
     * A record of the list.
     */
    public static class DataStatistic {
        /**
         * Written directly by setProcessEndTime and the event constructor; there is no setter.
         */
        protected String result;
    }

    /**
     * A process: its name, begin and end time (0 while unset) and result.
     */
    public static class ProcessDataStatistic extends DataStatistic {
        private String name;

        private long beginTime;

        private long endTime;

        public ProcessDataStatistic(String name) {
            this.name = name;
        }

        /** Sets the begin time. */
        public void setBeginTime(long time) {
            beginTime = time;
        }

        /** Sets the end time. */
        public void setEndTime(long time) {
            endTime = time;
        }

        /** Takes the times and result of another record of the same process. */
        public void copyFrom(ProcessDataStatistic other) {
            // The name is kept; only the times and result are taken from the other record.
            beginTime = other.beginTime;
            endTime = other.endTime;
            result = other.result;
        }

        /** Begin time. */
        public long getBeginTime() {
            return beginTime;
        }

        /** End time. */
        public long getEndTime() {
            return endTime;
        }

        /** Name. */
        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            // A negative difference, e.g. begin 5000 with end still 0, prints as 0ms.
            long t = endTime - beginTime;
            return name + "\t" + (t < 0 ? 0 : t) + "ms\t" + result;
        }
    }

    /**
     * An event: its name, time and result.
     */
    public static class EventDataStatistic extends DataStatistic {
        private String name;

        private long time;

        public EventDataStatistic(String name, long time, String result) {
            this.name = name;
            this.time = time;
            this.result = result;
        }

        /** Name. */
        public String getName() {
            return name;
        }

        /** Time. */
        public long getTime() {
            return time;
        }

        @Override
        public String toString() {
            // The time is the raw millisecond clock value, not a duration.
            return name + "\t" + time + "\t" + result;
        }
    }
}
