/*
 * Holds process-wide Jingle call timeouts and a list of SASL mechanism names, all as static fields
 * with built-in defaults. loadConfiguration reads the resource jingle-config.xml, found relative
 * to this class, with an XML pull parser. It loads the classes named in className elements,
 * appends mechName values, and overwrites the ten timeouts whose element names match. Text that
 * fails to parse keeps the current value, and any other exception ends the load silently, keeping
 * whatever was read so far. Four of the five setters reject out-of-range values.
 */
package org.jivesoftware.smackx.jingle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.jivesoftware.smack.util.LogUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 读取配置文件
 * 
 */
public final class JingleConfiguration
{
    private static final String TAG = "JingleConfiguration";
    
    private static long callerWaitSessionTryingTimeout = 20000L;
    
    private static long callerWaitSessionInfoTimeout = 20000L;
    
    private static long callerWaitTransportInfoTimeout = 15000L;
    
    private static long callerWaitSessionAcceptTimeout = 60000L;
    
    private static long callerWaitSessionPushingTimeout = 35000L;
    
    private static long callerWaitSessionOnlineTimeout = 40000L;
    
    private static long calleeWaitUserAcceptTimeout = 60000L;
    
    private static long callerSessionTotalTimeout = 60000L;
    
    private static long waitChannelNoDataMaxTime = 10000L;
    
    private static long callerWaitContentAcceptTimeout = 60000L;
    
    /**
     * channelTimeout through carrierCollectTimeout have getters only and are never read from the
     * file, so they always hold these defaults.
     */
    private static long channelTimeout = 10000L;
    
    private static long transportTimeout = 15000L;
    
    private static long mediaTimeout = 15000L;
    
    private static long keepAliveTimeout = 45000L;
    
    private static long dnsResolveTimeout = 10000L;
    
    private static long carrierCollectTimeout = 10000L;
    
    /**
     * Raw Vector of mechanism names shared by loadConfiguration and the add and remove methods.
     */
    private static Vector saslMechs = new Vector();
    
    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private JingleConfiguration()
    {
        
    }
    
    /**
     * 初始化对象
     * 
     */
    public static void loadConfiguration()
    {
        InputStream jingleInputStream = null;
        try
        {
            // getResourceAsStream returns null when the resource is absent; the finally block
            // closes the stream only when it is non-null.
            jingleInputStream = JingleConfiguration.class.getResourceAsStream("jingle-config.xml");
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(jingleInputStream, "UTF-8");
            int eventType = parser.getEventType();
            // Checks the current event before advancing, so the very first event is inspected too,
            // and stops at END_DOCUMENT.
            do
            {
                if (eventType == XmlPullParser.START_TAG)
                {
                    // With namespace processing on, getName is the local name, so tags match by
                    // name at any depth in the document.
                    if (parser.getName().equals("className"))
                    {
                        parseClassName(parser);
                    }
                    else if (parser.getName().equals("mechName"))
                    {
                        // The name is appended even if it is already listed, unlike addSaslMech,
                        // which skips duplicates.
                        String name = parser.nextText();
                        saslMechs.add(name);
                    }
                    else if (parser.getName().equals("callerWaitSessionTryingTimeout"))
                    {
                        // The timeout takes the parsed element text, or keeps its current value
                        // when the text is not a number. For example, 30000 sets 30000, while
                        // "30s" keeps 20000. Unlike the setters, no range check applies here, so 0
                        // or a negative value is stored.
                        callerWaitSessionTryingTimeout =
                            parseLongValue(parser, callerWaitSessionTryingTimeout);
                        LogUtils.i(TAG, "callerWaitSessionTryingTimeout="
                            + getCallerWaitSessionTryingTimeout());
                    }
                    else if (parser.getName().equals("callerWaitSessionInfoTimeout"))
                    {
                        callerWaitSessionInfoTimeout =
                            parseLongValue(parser, callerWaitSessionInfoTimeout);
                        LogUtils.i(TAG, "callerWaitSessionInfoTimeout="
                            + getCallerWaitSessionInfoTimeout());
                    }
                    else if (parser.getName().equals("callerWaitTransportInfoTimeout"))
                    {
                        callerWaitTransportInfoTimeout =
                            parseLongValue(parser, callerWaitTransportInfoTimeout);
                        LogUtils.i(TAG, "callerWaitTransportInfoTimeout="
                            + getCallerWaitTransportInfoTimeout());
                    }
                    else if (parser.getName().equals("callerWaitSessionAcceptTimeout"))
                    {
                        callerWaitSessionAcceptTimeout =
                            parseLongValue(parser, callerWaitSessionAcceptTimeout);
                        LogUtils.i(TAG, "callerWaitSessionAcceptTimeout="
                            + getCallerWaitSessionAcceptTimeout());
                    }
                    else if (parser.getName().equals("callerWaitSessionPushingTimeout"))
                    {
                        callerWaitSessionPushingTimeout =
                            parseLongValue(parser, callerWaitSessionPushingTimeout);
                        LogUtils.i(TAG, "callerWaitSessionPushingTimeout="
                            + getCallerWaitSessionPushingTimeout());
                    }
                    else if (parser.getName().equals("callerWaitSessionOnlineTimeout"))
                    {
                        callerWaitSessionOnlineTimeout =
                            parseLongValue(parser, callerWaitSessionOnlineTimeout);
                        LogUtils.i(TAG, "callerWaitSessionOnlineTimeout="
                            + getCallerWaitSessionOnlineTimeout());
                    }
                    else if (parser.getName().equals("calleeWaitUserAcceptTimeout"))
                    {
                        calleeWaitUserAcceptTimeout =
                            parseLongValue(parser, calleeWaitUserAcceptTimeout);
                        LogUtils.i(TAG, "calleeWaitUserAcceptTimeout="
                            + getCalleeWaitUserAcceptTimeout());
                    }
                    else if (parser.getName().equals("callerSessionTotalTimeout"))
                    {
                        callerSessionTotalTimeout =
                            parseLongValue(parser, callerSessionTotalTimeout);
                        LogUtils.i(TAG, "callerSessionTotalTimeout="
                            + getCallerSessionTotalTimeout());
                    }
                    else if (parser.getName().equals("callerWaitContentAcceptTimeout"))
                    {
                        callerWaitContentAcceptTimeout =
                            parseLongValue(parser, callerWaitContentAcceptTimeout);
                        LogUtils.i(TAG, "callerWaitContentAcceptTimeout="
                            + getCallerWaitContentAcceptTimeout());
                    }
                    else if (parser.getName().equals("waitChannelNoDataMaxTime"))
                    {
                        waitChannelNoDataMaxTime =
                            parseLongValue(parser, waitChannelNoDataMaxTime);
                        LogUtils.i(TAG, "waitChannelNoDataMaxTime="
                            + getWaitChannelNoDataMaxTime());
                    }
                }
                // After nextText the parser sits on the element's end tag; next() moves on from
                // there.
                eventType = parser.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Every exception above is swallowed without logging. The stream is closed either way,
            // and any failure on close is ignored.
            if (jingleInputStream != null)
            {
                try
                {
                    jingleInputStream.close();
                }
                catch (Exception e2)
                {
                }
            }
        }
    }
    
    public static void setCallerWaitSessionOnlineTimeout(long callerWaitSessionOnline)
    {
        // Zero and negative values throw IllegalArgumentException, and the field keeps its
        // previous value.
        if (callerWaitSessionOnline <= 0)
        {
            throw new IllegalArgumentException();
        }
        callerWaitSessionOnlineTimeout = callerWaitSessionOnline;
    }
    
    public static long getCallerWaitSessionOnlineTimeout()
    {
        return callerWaitSessionOnlineTimeout;
    }
    
    public static long getCalleeWaitUserAcceptTimeout()
    {
        return calleeWaitUserAcceptTimeout;
    }
    
    public static void setCalleeWaitUserAcceptTimeout(long calleeWaitUserAccept)
    {
        if (calleeWaitUserAccept <= 0)
        {
            throw new IllegalArgumentException();
        }
        calleeWaitUserAcceptTimeout = calleeWaitUserAccept;
    }
    
    public static long getCallerWaitSessionAcceptTimeout()
    {
        return callerWaitSessionAcceptTimeout;
    }
    
    public static long getCallerWaitSessionTryingTimeout()
    {
        return callerWaitSessionTryingTimeout;
    }
    
    public static long getCallerWaitSessionInfoTimeout()
    {
        return callerWaitSessionInfoTimeout;
    }
    
    public static long getCallerWaitSessionPushingTimeout()
    {
        return callerWaitSessionPushingTimeout;
    }
    
    public static long getCallerWaitTransportInfoTimeout()
    {
        return callerWaitTransportInfoTimeout;
    }
    
    public static long getCallerSessionTotalTimeout()
    {
        return callerSessionTotalTimeout;
    }
    
    public static void setCallerWaitSessionAcceptTimeout(long callerWaitSessionAccept)
    {
        if (callerWaitSessionAccept <= 0)
        {
            throw new IllegalArgumentException();
        }
        callerWaitSessionAcceptTimeout = callerWaitSessionAccept;
    }
    
    public static long getWaitChannelNoDataMaxTime()
    {
        return waitChannelNoDataMaxTime;
    }
    
    public static void setWaitChannelNoDataMaxTime(long waitChannelNoDataMaxTime)
    {
        // Only negative values are rejected here, so 0 is accepted, unlike the other checked
        // setters.
        if (waitChannelNoDataMaxTime < 0)
        {
            throw new IllegalArgumentException();
        }
        JingleConfiguration.waitChannelNoDataMaxTime = waitChannelNoDataMaxTime;
    }
    
    public static long getCallerWaitContentAcceptTimeout()
    {
        return callerWaitContentAcceptTimeout;
    }
    
    public static void setCallerWaitContentAcceptTimeout(long callerWaitContentAcceptTimeout)
    {
        // No range check: any value, including 0 or a negative one, is stored as given.
        JingleConfiguration.callerWaitContentAcceptTimeout = callerWaitContentAcceptTimeout;
    }
    
    public static long getChannelTimeout()
    {
        return channelTimeout;
    }
    
    public static long getTransportTimeout()
    {
        return transportTimeout;
    }
    
    public static long getMediaTimeout()
    {
        return mediaTimeout;
    }
    
    public static long getKeepAliveTimeout()
    {
        return keepAliveTimeout;
    }
    
    /**
     * Wait for the STUN server DNS answer when the NAT session is allocated.
     */
    public static long getDnsResolveTimeout()
    {
        return dnsResolveTimeout;
    }
    
    /**
     * Wait for the carrier information of the NAT library.
     */
    public static long getCarrierCollectTimeout()
    {
        return carrierCollectTimeout;
    }
    
    /**
     * Adds a new authentication mechanism to the end of the list of SASL mechanisms, unless it is already there.
     * 
     * @param mech the new authentication mechanism.
     */
    public static void addSaslMech(String mech)
    {
        // Vector.contains compares with equals and accepts null, so a null mech is added at most
        // once by this method.
        if (!saslMechs.contains(mech))
        {
            saslMechs.add(mech);
        }
    }
    
    /**
     * Adds a collection of SASL mechanisms to the list of mechanisms, in the order of the collection.
     * 
     * @param mechs a collection of authentication mechanisms.
     */
    public static void addSaslMechs(Collection mechs)
    {
        // The unchecked cast means a non-String element throws ClassCastException inside the loop,
        // after the earlier elements have already been added.
        for (String mech : (Collection<String>)mechs)
        {
            addSaslMech(mech);
        }
    }
    
    /**
     * Removes the SASL authentication mechanism from the list of SASL mechanisms.
     * 
     * @param mech the authentication mechanism to remove.
     */
    public static void removeSaslMech(String mech)
    {
        // Vector.remove(Object) drops only the first match. That is the only copy, unless
        // loadConfiguration appended the same name more than once.
        if (saslMechs.contains(mech))
        {
            saslMechs.remove(mech);
        }
    }
    
    /**
     * Removes a collection of SASL mechanisms from the list of mechanisms.
     * 
     * @param mechs a collection of SASL authentication mechanisms to be removed.
     */
    public static void removeSaslMechs(Collection mechs)
    {
        for (String mech : (Collection<String>)mechs)
        {
            removeSaslMech(mech);
        }
    }
    
    public static List getSaslMechs()
    {
        // Returns the live Vector, not a copy, so a caller that modifies it changes the shared
        // list.
        return saslMechs;
    }
    
    private static void parseClassName(XmlPullParser parser) throws IOException,
        XmlPullParserException
    {
        // The text is used untrimmed, so surrounding whitespace makes the lookup fail.
        // Class.forName runs the class's static initializers, and only ClassNotFoundException is
        // handled here.
        String className = parser.nextText();
        
        try
        {
            // Attempt to load the class so that the class can get initialized
            Class.forName(className);
        }
        catch (ClassNotFoundException cnfe)
        {
            System.err
                .println("Error! A startup class specified in smack-config.xml could not be loaded: "
                    + className);
        }
    }
    
    private static long parseLongValue(XmlPullParser parser, long defaultValue)
        throws IOException, XmlPullParserException
    {
        try
        {
            // "15000" returns 15000. Text such as "abc" or "" throws NumberFormatException, which
            // is printed, and the passed-in default is returned instead.
            defaultValue = Long.parseLong(parser.nextText());
        }
        catch (NumberFormatException nfe)
        {
            nfe.printStackTrace();
        }
        return defaultValue;
    }
    
    private static int parseIntValue(XmlPullParser parser, int defaultValue) throws IOException,
        XmlPullParserException
    {
        try
        {
            // Same rule for int values. Text beyond the int range, such as "3000000000", also
            // falls back to the default.
            defaultValue = Integer.parseInt(parser.nextText());
        }
        catch (NumberFormatException nfe)
        {
            nfe.printStackTrace();
        }
        return defaultValue;
    }
    
    private static ClassLoader[] getClassLoaders()
    {
        // Collects this class's loader and the thread's context loader, dropping nulls. The result
        // has zero to two entries and may hold the same loader twice.
        ClassLoader[] classLoaders =
            new ClassLoader[] {JingleConfiguration.class.getClassLoader(),
                Thread.currentThread().getContextClassLoader()};
        List loaders = new ArrayList();
        for (ClassLoader classLoader : classLoaders)
        {
            if (classLoader != null)
            {
                loaders.add(classLoader);
            }
        }
        return (ClassLoader[])loaders.toArray(new ClassLoader[loaders.size()]);
    }
    
}
