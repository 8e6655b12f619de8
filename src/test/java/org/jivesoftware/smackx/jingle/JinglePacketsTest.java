/*
 * Round-trip tests for Jingle IQ stanzas. Each raw stanza is read by an MXParser with namespace
 * processing on, through PacketParserUtils.parseIQ, using the providers that
 * JingleProviders.register installs once for the class. The tests check the parsed action, session
 * fields, contents, payloads, candidates and reason. assertWrittenBack then serializes the packet,
 * parses that XML again and requires identical text, so the writer and reader must stay symmetric.
 * A last test drives VideoInfoProvider directly on a bare element.
 */
package org.jivesoftware.smackx.jingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.phoneplus.xmpp.call.nat.Carrier;

import java.io.StringReader;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.nat.ICECandidate;
import org.jivesoftware.smackx.jingle.packet.ContentPacket;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;
import org.jivesoftware.smackx.jingle.packet.VideoInfoAExtension;
import org.jivesoftware.smackx.jingle.provider.JingleProviders;
import org.jivesoftware.smackx.jingle.provider.VideoInfoProvider;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Jingle stanzas as the server relays them between two clients, read by the
 * registered providers and written back.
 */
@RunWith(RobolectricTestRunner.class)
public class JinglePacketsTest {

	/**
	 * Full JIDs with resources. The caller is the initiator in every stanza, while from and to
	 * swap according to which side sends.
	 */
	private static final String CALLER = "alice@example.org/phone";
	private static final String CALLEE = "bob@example.org/phone";

	@BeforeClass
	public static void registerProviders() {
		// Registration happens once for the whole class, before any parse.
		JingleProviders.register();
	}

	private static JinglePacket parse(String xml) throws Exception {
		XmlPullParser parser = new MXParser();
		// Namespace processing is on, so elements such as jingle, description and transport are
		// read with their xmlns.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(xml));
		// One next() moves from the document start to the iq start tag, where parseIQ begins.
		parser.next();
		IQ iq = PacketParserUtils.parseIQ(parser, null);
		// The message shows the XML of whatever IQ came back when no Jingle packet was produced.
		assertTrue("not a JinglePacket: " + iq.toXML(), iq instanceof JinglePacket);
		return (JinglePacket) iq;
	}

	/** Reading back what the packet writes gives the same packet. */
	private static void assertWrittenBack(JinglePacket packet) throws Exception {
		String xml = packet.toXML();
		// Compares strings, not objects: the first toXML output must parse back to a packet whose
		// toXML gives the same text. Any field the reader drops or the writer omits breaks the
		// match.
		assertEquals(xml, parse(xml).toXML());
	}

	@Test
	public void sessionInitiate() throws Exception {
		// This stanza carries every optional part: subject, a carrier with a STUN address, an
		// audio content with one ICE candidate, and a video content with a vid and a payload
		// parameter.
		JinglePacket p = parse("<iq type=\"set\" id=\"j1\" from=\"" + CALLER + "\" to=\"" + CALLEE + "\">"
				+ "<jingle xmlns=\"urn:xmpp:jingle:1\" action=\"session-initiate\" initiator=\"" + CALLER
				+ "\" responder=\"" + CALLEE + "\" sid=\"s1\" version=\"1.0.2\" network=\"21\" language=\"en\">"
				+ "<subject>+15550100</subject>"
				+ "<carrier stunip=\"127.0.0.1\" stunport=\"3478\" type=\"1\" code=\"86\"/>"
				+ "<content creator=\"initiator\" name=\"audio\">"
				+ "<description xmlns=\"urn:xmpp:jingle:apps:rtp:audio\" media=\"audio\">"
				+ "<payload-type id=\"18\" name=\"G729\" channels=\"1\" clockrate=\"8000\"/></description>"
				+ "<transport xmlns=\"urn:xmpp:jingle:transports:ice-udp:1\" ufrag=\"uf\" pwd=\"pw\">"
				+ "<candidate component=\"1\" foundation=\"1\" generation=\"0\" id=\"c1\" ip=\"127.0.0.1\""
				+ " network=\"0\" port=\"40000\" priority=\"2130706431\" protocol=\"udp\" type=\"srflx\""
				+ " rel-addr=\"10.0.0.2\" rel-port=\"40002\"/></transport></content>"
				+ "<content creator=\"initiator\" name=\"video\" vid=\"v1\">"
				+ "<description xmlns=\"urn:xmpp:jingle:apps:rtp:video\" media=\"video\">"
				+ "<payload-type id=\"98\" name=\"H264\" channels=\"1\" clockrate=\"90000\">"
				+ "<parameter name=\"width\" value=\"640\"/></payload-type></description></content>"
				+ "</jingle></iq>");
		assertEquals(JingleAction.SESSION_INITIATE, p.getAction());
		assertEquals("s1", p.getSid());
		assertEquals(CALLER, p.getInitiator());
		assertEquals("+15550100", p.getDisplayText());
		assertEquals("21", p.getNetwork());
		// getCarrier is cast to Carrier to read the STUN port, which is parsed to the int 3478.
		assertEquals(3478, ((Carrier) p.getCarrier()).getStunPort());
		List<ContentPacket> contents = p.getContents();
		assertEquals(2, contents.size());
		ContentPacket audio = contents.get(0);
		assertEquals("audio", audio.getMediaParameters().getMediaType());
		PayloadType.Audio g729 = (PayloadType.Audio) audio.getMediaParameters().getPayloads().get(0);
		assertEquals(8000, g729.getClockRate());
		ICECandidate c = (ICECandidate) audio.getTransports().get(0).getCandidates().get(0).getMediaTransport();
		assertEquals(ICECandidate.Type.srflx, c.getType());
		assertEquals(40000, c.getPort());
		assertEquals("10.0.0.2", c.getLocalIp());
		assertEquals("uf", c.getUsername());
		ContentPacket video = contents.get(1);
		assertEquals("v1", video.getVid());
		PayloadType.Video h264 = (PayloadType.Video) video.getMediaParameters().getPayloads().get(0);
		// Payload parameters stay strings: width is "640", not an int.
		assertEquals("640", h264.getParameters().get("width"));
		assertWrittenBack(p);
	}

	@Test
	public void sessionAccept() throws Exception {
		JinglePacket p = parse("<iq type=\"set\" id=\"j2\" from=\"" + CALLEE + "\" to=\"" + CALLER + "\">"
				+ "<jingle xmlns=\"urn:xmpp:jingle:1\" action=\"session-accept\" initiator=\"" + CALLER
				+ "\" responder=\"" + CALLEE + "\" sid=\"s1\">"
				+ "<content creator=\"initiator\" name=\"audio\">"
				+ "<description xmlns=\"urn:xmpp:jingle:apps:rtp:audio\" media=\"audio\">"
				+ "<payload-type id=\"0\" name=\"PCMU\" channels=\"1\" clockrate=\"8000\"/></description>"
				+ "</content></jingle></iq>");
		assertEquals(JingleAction.SESSION_ACCEPT, p.getAction());
		assertEquals(CALLEE, p.getFrom());
		assertEquals("PCMU", p.getContents().get(0).getMediaParameters().getPayloads().get(0).getName());
		// An accept with no reason element leaves getReason null.
		assertNull(p.getReason());
		assertWrittenBack(p);
	}

	@Test
	public void sessionTerminate() throws Exception {
		JinglePacket p = parse("<iq type=\"set\" id=\"j3\" from=\"" + CALLEE + "\" to=\"" + CALLER + "\">"
				+ "<jingle xmlns=\"urn:xmpp:jingle:1\" action=\"session-terminate\" initiator=\"" + CALLER
				+ "\" responder=\"" + CALLEE + "\" sid=\"s1\">"
				+ "<reason><busy/><text>in a call</text></reason></jingle></iq>");
		assertEquals(JingleAction.SESSION_TERMINATE, p.getAction());
		// The busy reason is exposed as the string "busy" while the decline stays null. A
		// terminate without content elements gives an empty contents list rather than null.
		assertEquals("busy", p.getReason().getBusy());
		assertNull(p.getReason().getDecline());
		assertTrue(p.getContents().isEmpty());
		assertWrittenBack(p);
	}

	@Test
	public void sessionInfoRinging() throws Exception {
		JinglePacket p = parse("<iq type=\"set\" id=\"j4\" from=\"" + CALLEE + "\" to=\"" + CALLER + "\">"
				+ "<jingle xmlns=\"urn:xmpp:jingle:1\" action=\"session-info\" initiator=\"" + CALLER
				+ "\" responder=\"" + CALLEE + "\" sid=\"s1\" version=\"1.0.2\">"
				+ "<ringing xmlns=\"urn:xmpp:jingle:apps:rtp:info:1\"/></jingle></iq>");
		assertEquals(JingleAction.SESSION_INFO, p.getAction());
		// The ringing child in the RTP info namespace becomes the payload element, and the jingle
		// version attribute is read alongside it.
		assertEquals("ringing", p.getPayloadElement().getElementName());
		assertEquals("1.0.2", p.getVersion());
		assertWrittenBack(p);
	}

	/** The video info provider without a fixed extension reads the state from the element, as video info. */
	@Test
	public void videoInfoReadByTheDefaultProvider() throws Exception {
		XmlPullParser parser = new MXParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		// A hold element in the video info namespace, with no iq or jingle element around it.
		parser.setInput(new StringReader("<hold xmlns=\"" + VideoInfoAExtension.NAMESPACE + "\"/>"));
		parser.next();
		// Called on the provider directly, not through parseIQ. The result keeps hold as its
		// element name and the same namespace.
		PacketExtension info = new VideoInfoProvider().parseExtension(parser);
		assertEquals("hold", info.getElementName());
		assertEquals(VideoInfoAExtension.NAMESPACE, info.getNamespace());
	}
}
