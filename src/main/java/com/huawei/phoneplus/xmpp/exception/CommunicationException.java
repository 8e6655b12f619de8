/*
 * Wraps a checked exception around a numeric condition so callers can tell failures apart with
 * getCondition instead of parsing text. The condition also goes into the message, and the second
 * constructor keeps the underlying cause for stack traces.
 */
package com.huawei.phoneplus.xmpp.exception;

/**
 * A request to the XMPP server that did not get through. The condition says why: 1 not connected
 * or the send failed, 2 no reply in time, 3 the server answered with an error.
 */
public class CommunicationException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final int condition;

    public CommunicationException(int condition)
    {
        super("communication failed, condition " + condition);
        this.condition = condition;
    }

    public CommunicationException(int condition, Throwable cause)
    {
        super("communication failed, condition " + condition, cause);
        this.condition = condition;
    }

    public int getCondition()
    {
        return condition;
    }
}
