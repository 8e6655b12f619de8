/*
 * Reads a providers file with a pull parser and registers each entry. IQ providers and
 * PacketExtensionProvider instances go to Smack's ProviderManager, and any other extension
 * provider goes into a local map. getExtensionProvider looks in ProviderManager first and the
 * local map second, which is how JingleProvider reaches both kinds. Registration has to happen
 * before parsing, or JingleProvider finds no providers for the children.
 */
package org.jivesoftware.smackx.jingle.provider;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.LogUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Registers the Jingle providers with the ProviderManager, from a providers
 * file in Smack's format (iqProvider / extensionProvider entries with
 * elementName, namespace and className). The file of this package,
 * jingle-providers.xml, maps the jingle IQ and its child elements to the
 * providers of this package.
 */
public final class JingleProviders {

	private static final String TAG = "JingleProviders";

	public static final String RESOURCE = "jingle-providers.xml";

	/**
	 * Extension providers that are no PacketExtensionProvider (the NAT carrier and
	 * route-rules readers): Smack's ProviderManager refuses them, so they are kept
	 * here, keyed by element name and namespace, for JingleProvider.
	 */
	private static final Map<String, Object> OTHER_PROVIDERS = new ConcurrentHashMap<String, Object>();

	private JingleProviders() {
	}

	/**
	 * Registers the providers listed in this package's jingle-providers.xml.
	 */
	public static void register() {
		InputStream in = JingleProviders.class.getResourceAsStream(RESOURCE);
		// getResourceAsStream resolves the name relative to this class's package. A missing file
		// only logs the problem and registers nothing.
		if (in == null) {
			LogUtils.e(TAG, RESOURCE + " not found");
			return;
		}
		try {
			load(in);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * Registers every provider of a providers file. An entry whose class cannot be
	 * loaded is logged and skipped.
	 *
	 * @return the number of providers registered
	 */
	public static int load(InputStream in) {
		int count = 0;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			String elementName = null;
			String namespace = null;
			String className = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					// Values are collected from the child elements of each entry and trimmed. The
					// entry is registered at its iqProvider or extensionProvider end tag.
					if ("elementName".equals(tag)) {
						elementName = parser.nextText().trim();
					} else if ("namespace".equals(tag)) {
						namespace = parser.nextText().trim();
					} else if ("className".equals(tag)) {
						className = parser.nextText().trim();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String tag = parser.getName();
					boolean iq = "iqProvider".equals(tag);
					// All three values must be present. After a complete entry they are reset, so
					// the next entry starts empty whether or not registration succeeded.
					if ((iq || "extensionProvider".equals(tag)) && elementName != null && namespace != null
							&& className != null) {
						if (add(iq, elementName, namespace, className)) {
							count++;
						}
						elementName = null;
						namespace = null;
						className = null;
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// A parse error ends loading. Providers registered before it stay registered and are
			// counted.
			LogUtils.e(TAG, "error when load providers", e);
		}
		return count;
	}

	/**
	 * The extension provider registered for an element: Smack's, else one of the
	 * providers kept here; null when there is none.
	 */
	public static Object getExtensionProvider(String elementName, String namespace) {
		Object provider = ProviderManager.getInstance().getExtensionProvider(elementName, namespace);
		if (provider == null) {
			provider = OTHER_PROVIDERS.get(elementName + "#" + namespace);
		}
		return provider;
	}

	private static boolean add(boolean iq, String elementName, String namespace, String className) {
		try {
			// The class needs a public no-argument constructor. Throwable is caught, so a missing
			// class or a linkage error only skips this entry.
			Object provider = Class.forName(className).newInstance();
			if (iq) {
				// An iq entry whose class is not an IQProvider is refused and not counted.
				if (!(provider instanceof IQProvider)) {
					LogUtils.e(TAG, className + " is no IQProvider");
					return false;
				}
				ProviderManager.getInstance().addIQProvider(elementName, namespace, provider);
			} else if (provider instanceof PacketExtensionProvider) {
				ProviderManager.getInstance().addExtensionProvider(elementName, namespace, provider);
			} else {
				// Extension providers that are not PacketExtensionProvider instances go to the
				// local map. A later entry with the same key replaces the earlier one.
				OTHER_PROVIDERS.put(elementName + "#" + namespace, provider);
			}
			return true;
		} catch (Throwable e) {
			LogUtils.e(TAG, "cannot register " + className + ": " + e);
			return false;
		}
	}
}
