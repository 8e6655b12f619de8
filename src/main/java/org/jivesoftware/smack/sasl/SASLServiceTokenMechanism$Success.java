package org.jivesoftware.smack.sasl;

import org.jivesoftware.smack.packet.Packet;

public class SASLServiceTokenMechanism$Success extends Packet
{
    /**
     * These are the status values for the code field. The constructor does not check that code is
     * one of them.
     */
    public static final int STATUS_OK = 0;
    
    public static final int STATUS_ERROR = 1;
    
    public static final int STATUS_PENDING = 2;
    
    private String data;
    
    private int code;
    
    private boolean complete;
    
    public SASLServiceTokenMechanism$Success(String data, int code, boolean complete)
    {
        this.data = data;
        this.code = code;
        this.complete = complete;
    }
    
    public String getData()
    {
        return data;
    }
    
    public int getCode()
    {
        return code;
    }
    
    public boolean isComplete()
    {
        return complete;
    }
    
    @Override
    public String toXML()
    {
        return null;
    }
}
