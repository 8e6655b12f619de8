/*
 * Reads a provider file with a namespace-aware pull parser. It remembers the last elementName,
 * namespace and className seen, and registers a provider built from them each time an iqProvider
 * or extensionProvider element closes. newProvider loads the class, checks it has the expected
 * type and creates it with its no-argument constructor.
 */
package org.jivesoftware.smack.util;

import java.io.InputStream;

import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Adds the providers a provider file lists to a ProviderManager. The file has the form of Smack's
 * smack.providers: iqProvider and extensionProvider elements, each with elementName, namespace
 * and className of an IQProvider or PacketExtensionProvider.
 */
public class ProviderFileLoader {

    private static final String TAG = "ProviderFileLoader";

    public static void load(ProviderManager manager, InputStream in) throws Exception {
        XmlPullParser parser = new MXParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, "UTF-8");
        // These persist across entries, so an entry lacking a child reuses the previous entry's
        // value, and a first entry lacking one passes null.
        String elementName = null;
        String namespace = null;
        String className = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("elementName".equals(name)) {
                    // nextText leaves the parser on this element's end tag, so the following next
                    // moves past it.
                    elementName = parser.nextText().trim();
                } else if ("namespace".equals(name)) {
                    namespace = parser.nextText().trim();
                } else if ("className".equals(name)) {
                    className = parser.nextText().trim();
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if ("iqProvider".equals(name)) {
                    // Registration happens on the closing tag, after all three children of the
                    // entry have been read.
                    manager.addIQProvider(elementName, namespace, newProvider(className, IQProvider.class));
                } else if ("extensionProvider".equals(name)) {
                    manager.addExtensionProvider(elementName, namespace,
                            newProvider(className, PacketExtensionProvider.class));
                }
            }
            eventType = parser.next();
        }
        // Reached only when the whole file parsed; if an exception is thrown first, the stream
        // stays open for the caller to close.
        in.close();
    }

    private static Object newProvider(String className, Class<?> type) throws Exception {
        Class<?> c = Class.forName(className);
        // Checked before instantiation so a class of the wrong type fails here with its name in
        // the message.
        if (!type.isAssignableFrom(c)) {
            throw new IllegalArgumentException(className + " is not a " + type.getSimpleName());
        }
        LogUtils.d(TAG, "provider " + className);
        // The class needs an accessible no-argument constructor, or this throws.
        return c.newInstance();
    }
}
