/*
 * Checks that stanzas from the server parse into the app's packet classes and write back as the
 * expected XML. The providers are registered once for the whole class. Each test then builds a
 * namespace-aware pull parser that stands on the root start tag and hands it to PacketParserUtils,
 * which picks a provider by child element name and namespace. The assertions compare parsed fields
 * with exact or contained toXML strings, so a change to attribute order, quoting or escaping in a
 * packet's writer makes them fail.
 */
package org.jivesoftware.smackx.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.phoneplus.protocol.service.ContactExistence;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Introduce;
import org.jivesoftware.smack.packet.MyDefaultPacketExtension;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.ProviderFileLoader;
import org.jivesoftware.smackx.geopoke.packet.GeoPoke;
import org.jivesoftware.smackx.packet.CheckExistence;
import org.jivesoftware.smackx.packet.GeolocPacketExtension;
import org.jivesoftware.smackx.packet.MultiMediaPacketExtension;
import org.jivesoftware.smackx.packet.Secret;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * The packets the server sends, read through the providers of contact-providers.xml as the
 * connection's packet reader reads them, and written back.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppPacketsTest {

    @BeforeClass
    public static void loadProviders() throws Exception {
        // Runs once before any test. Without it the custom namespaces have no provider, and the
        // packet-type checks and casts below fail.
        ProviderFileLoader.load(ProviderManager.getInstance(),
                ContactExistence.class.getResourceAsStream("contact-providers.xml"));
    }

    private static XmlPullParser parser(String xml) throws Exception {
        XmlPullParser parser = new MXParser();
        // Providers are keyed on namespace. With this feature off, xmlns would be reported as an
        // ordinary attribute and no custom provider would match.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        // Moves the parser from START_DOCUMENT to the root start tag, where parseIQ, parsePresence
        // and parseMessage expect to begin.
        parser.next();
        return parser;
    }

    private static IQ iq(String xml) throws Exception {
        return PacketParserUtils.parseIQ(parser(xml), null);
    }

    @Test
    public void recommendPushBecomesIntroduceAndIsWrittenBack() throws Exception {
        // Two items that differ in every field, the second with an escaped ampersand, so they can
        // be told apart by index and entity decoding can be checked.
        IQ iq = iq("<iq type='set' id='r1' from='example.com'>"
                + "<recommend xmlns='hotalk:iq:recommend'>"
                + "<item jid='ann@example.com' name='Ann' status='2' ct='1' py='an' apy='a'/>"
                + "<item jid='bob@example.com' name='Bob &amp; Co' status='4' ct='0' py='bob' apy='b'/>"
                + "</recommend></iq>");
        assertTrue(iq instanceof Introduce);
        // Copied into a list for access by index. The asserts take Ann at 0 and Bob at 1, so they
        // rely on the collection keeping document order.
        List<Introduce.Item> items = new ArrayList<Introduce.Item>(((Introduce) iq).h());
        assertEquals(2, items.size());
        assertEquals("bob@example.com", items.get(1).a());
        // The parser has already turned &amp; in the attribute into a bare &.
        assertEquals("Bob & Co", items.get(1).b());
        assertEquals("4", items.get(1).c());
        assertEquals("a", items.get(0).f());
        // contains rather than equals because the iq envelope is not pinned here. The prefix still
        // fixes the attribute order jid, name, status, ct, py, apy and the re-escaping of & as
        // &amp;.
        assertTrue(iq.toXML().contains("<recommend xmlns=\"hotalk:iq:recommend\">"
                + "<item jid=\"ann@example.com\" name=\"Ann\" status=\"2\" ct=\"1\" py=\"an\" apy=\"a\"/>"
                + "<item jid=\"bob@example.com\" name=\"Bob &amp; Co\""));
    }

    @Test
    public void queryRepliesAreTellApartByNamespace() throws Exception {
        // This reply and the batch reply below differ only in the namespace (existence vs
        // existences) under the same query element, so the provider table must tell them apart by
        // namespace.
        IQ single = iq("<iq type='result' id='c1'><query xmlns='hotalk:iq:search:existence'>"
                + "<jid>ann@example.com</jid></query></iq>");
        assertTrue(((CheckExistence) single).isExists());
        assertEquals("ann@example.com", ((CheckExistence) single).getEmail());

        // Whitespace before the jid element leaves the reply at "not a user".
        IQ spaced = iq("<iq type='result' id='c2'><query xmlns='hotalk:iq:search:existence'>"
                + " <jid>ann@example.com</jid></query></iq>");
        assertFalse(((CheckExistence) spaced).isExists());

        IQ batch = iq("<iq type='result' id='c3'><query xmlns='hotalk:iq:search:existences'><items>"
                + "<item jid='ann@example.com' phone='123' nickName='Ann'/><item jid='' phone='456'/>"
                + "</items></query></iq>");
        // A raw List comes back, hence the casts on each item.
        List items = ((ContactExistence) batch).getContactExistItems();
        assertEquals(2, items.size());
        assertTrue(((ContactExistence.ContactExistItem) items.get(0)).isPhonePlusUser());
        // An empty jid attribute counts as not a user even though a phone is present.
        assertFalse(((ContactExistence.ContactExistItem) items.get(1)).isPhonePlusUser());

        IQ secret = iq("<iq type='result' id='s1'><secret xmlns='hotalk:iq:secretkey'>"
                + "00112233445566778899aabbccddeeff</secret></iq>");
        // The element text comes back unchanged, lowercase included.
        assertEquals("00112233445566778899aabbccddeeff", ((Secret) secret).getSecretKey());
        // An empty Secret writes a self-closing child that carries only its namespace.
        assertEquals("<secret xmlns=\"hotalk:iq:secretkey\"/>", new Secret().getChildElementXML());
    }

    @Test
    public void geoPokeIsReadAndWrittenBack() throws Exception {
        // Double quotes and no whitespace, so the same string can be compared exactly with what
        // the packet writes.
        String child = "<geopoke xmlns=\"hotalk:iq:geopoke\"><item><lat>30.5</lat><lon>114.25</lon>"
                + "<loctype>1</loctype><timestamp>1700000000000</timestamp></item></geopoke>";
        IQ iq = iq("<iq type='set' id='g1' from='ann@example.com/r'>" + child + "</iq>");
        GeoPoke poke = (GeoPoke) iq;
        assertEquals(IQ.Type.SET, poke.getType());
        assertEquals("30.5", ((GeoPoke.Item) poke.getItems().get(0)).getLatitude());
        // Round trip: the parsed packet writes back exactly the child element it was read from.
        assertEquals(child, poke.getChildElementXML());
        // The arguments go to lat, lon, loctype and timestamp in that order. The doubles must
        // print as 30.5 and 114.25 with no trailing zeros for the strings to match.
        assertEquals(child, new GeoPoke(30.5, 114.25, 1, 1700000000000L).getChildElementXML());
    }

    @Test
    public void extensionsOfPresenceAndMessage() throws Exception {
        Presence presence = PacketParserUtils.parsePresence(parser(
                "<presence from='ann@example.com/r'><x xmlns='vcard-temp' ver='7'/></presence>"));
        MyDefaultPacketExtension x = (MyDefaultPacketExtension) presence.getExtension("x", "vcard-temp");
        assertEquals("7", x.b("ver"));
        assertEquals("<x xmlns=\"vcard-temp\" ver=\"7\"/>", x.toXML());

        Packet message = PacketParserUtils.parseMessage(parser("<message from='ann@example.com/r'>"
                + "<data xmlns='hotalk-geoloc'><item><geoloc><lat>1</lat><lon>2</lon></geoloc></item>"
                + "<item><geoloc><lat>3</lat></geoloc></item></data>"
                + "<data xmlns='hotalk-multimedia'><item><bob xmlns='urn:xmpp:bob' cid='c1' type='image/png'"
                + " jid='ann@example.com' max-age='0'></bob></item></data></message>"));
        GeolocPacketExtension geoloc =
                (GeolocPacketExtension) message.getExtension("data", "hotalk-geoloc");
        // The count follows the item elements, so the second, partial item still counts.
        assertEquals(2, geoloc.getItemCount());
        // The second item lacks lon and takes the first item's.
        assertEquals("<data xmlns=\"hotalk-geoloc\"><item><geoloc xml:lang=\"en\"><lat>1</lat><lon>2</lon>"
                + "</geoloc></item><item><geoloc xml:lang=\"en\"><lat>3</lat><lon>2</lon></geoloc></item></data>",
                geoloc.toXML());
        MultiMediaPacketExtension media =
                (MultiMediaPacketExtension) message.getExtension("data", "hotalk-multimedia");
        // The writer puts bob's attributes in the order jid, cid, max-age, type, not the input
        // order cid, type, jid, max-age. The expected string follows the writer.
        assertEquals("<data xmlns=\"hotalk-multimedia\"><item><bob xmlns=\"urn:xmpp:bob\" jid=\"ann@example.com\""
                + " cid=\"c1\" max-age=\"0\" type=\"image/png\"></bob></item></data>", media.toXML());
    }

    /** A multimedia item written over several lines is read as the one-line one is */
    @Test
    public void aMultimediaItemWithWhitespaceIsRead() throws Exception {
        // The newlines and indentation around bob become text events inside item, and the provider
        // has to step over them.
        Packet message = PacketParserUtils.parseMessage(parser("<message from='ann@example.com/r'>"
                + "<data xmlns='hotalk-multimedia'><item>\n  <bob xmlns='urn:xmpp:bob' cid='c1' type='image/png'"
                + " jid='ann@example.com' max-age='0'></bob>\n</item></data></message>"));
        MultiMediaPacketExtension media =
                (MultiMediaPacketExtension) message.getExtension("data", "hotalk-multimedia");
        // The expected XML is the same as in the one-line case, so none of that whitespace reaches
        // the output.
        assertEquals("<data xmlns=\"hotalk-multimedia\"><item><bob xmlns=\"urn:xmpp:bob\" jid=\"ann@example.com\""
                + " cid=\"c1\" max-age=\"0\" type=\"image/png\"></bob></item></data>", media.toXML());
    }
}
