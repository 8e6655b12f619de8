/*
 * Mutable holder for one free call on its way into the app's call table. The constructor fills the
 * call data; sid and read are set later. If left unset they stay null and false, which insert
 * stores as no session id and an unread row.
 */
package com.huawei.phoneplus.db.callog;

/**
 * One free call, as CallLogManager hands it to CallLogDao: the peer's jid and number, the number
 * type (0 when unknown), the call type (101/102/103), start date, duration and traffic.
 */
public class CallLogRecord {

    public String jid;

    public String phoneNumber;

    public int numberType;

    public int type;

    public long date;

    public long duration;

    /**
     * Stored in the traffic column by CallLogDao.insert.
     */
    public long flow;

    public String sid;

    /**
     * When true, insert writes the row as already seen; when false, the compat helper sets the
     * unread flags.
     */
    public boolean read;

    public CallLogRecord(String jid, String phoneNumber, int numberType, int type, long date, long duration,
            long flow) {
        this.jid = jid;
        this.phoneNumber = phoneNumber;
        this.numberType = numberType;
        this.type = type;
        this.date = date;
        this.duration = duration;
        this.flow = flow;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public String toString() {
        return "CallLogRecord [jid=" + jid + ", number=" + phoneNumber + ", type=" + type + ", date=" + date
                + ", duration=" + duration + ", flow=" + flow + ", sid=" + sid + ", read=" + read + "]";
    }
}
