/*
 * Checked exception with two values beside the message, both fixed at construction.
 */
package com.huawei.phoneplus.xmpp.conn;

/**
 * The connection was closed because the network changed. The operation says what the
 * reconnection manager should do (0 nothing, else reconnect), and whether the connection was up
 * before the change decides if listeners hear of it.
 */
public class ConnectivityChangeException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final int operation;

    /**
     * Captured when the exception is built, so it keeps the state from before the change even if
     * the connection changes again later.
     */
    private final boolean connectedBeforeConnectivityChange;

    /**
     * Both values are stored as given; the operation is not range-checked, so any nonzero value
     * counts as a reconnect request.
     */
    public ConnectivityChangeException(String message, int operation,
            boolean connectedBeforeConnectivityChange)
    {
        super(message);
        this.operation = operation;
        this.connectedBeforeConnectivityChange = connectedBeforeConnectivityChange;
    }

    public int getOperation()
    {
        return operation;
    }

    public boolean isConnectedBeforeConnectivityChange()
    {
        return connectedBeforeConnectivityChange;
    }
}
