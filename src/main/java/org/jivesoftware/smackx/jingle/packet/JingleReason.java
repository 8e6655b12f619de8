/*
 * Builds the reason element. Each condition field holds an element name, and every non-null one is
 * written as an empty child element in a fixed order, followed by an optional text child. Setting
 * a field to any string turns that condition on, and the string itself becomes the element name,
 * so callers pass the condition's name, not a flag value.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The reason element of a session-terminate or content-reject: the
 * conditions that are set (busy, decline ...) and an optional text.
 */
public class JingleReason implements PacketExtension {

	public static final String ELEMENT_NAME = "reason";

	/**
	 * Name of the element that wraps the text. toXML falls back to "text" when it is null.
	 */
	private String textElement;
	private String text;
	private String busy;
	private String decline;
	private String partyNetworkException;
	private String noCommonAudioPayload;
	private String noCommonVideoPayload;
	private String failedApplication;
	private String invalidCrypto;
	private String securityError;
	private String noVideoCapacity;
	private String startMediaFailed;
	private String transportChannelDisconnected;
	private String notEnoughResource;
	private String videoPreviewFailed;

	public JingleReason() {
	}

	public String getElementName() {
		return ELEMENT_NAME;
	}

	public String getNamespace() {
		// Returned for the interface but not written: toXML emits <reason> with no xmlns, so the
		// element takes its parent's namespace.
		return "urn:xmpp:jingle:1";
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(ELEMENT_NAME).append(">");
		// Conditions are written in this fixed order, whatever order the setters were called in.
		// Several can be set at once, and all of them are written.
		appendCondition(buf, busy);
		appendCondition(buf, decline);
		appendCondition(buf, partyNetworkException);
		appendCondition(buf, noCommonAudioPayload);
		appendCondition(buf, noCommonVideoPayload);
		appendCondition(buf, failedApplication);
		// When invalidCrypto is set, its value is not used. A fixed security-error element and an
		// invalid-crypto element in the RTP errors namespace are written instead, and
		// securityError is left out even if it is set.
		if (invalidCrypto != null) {
			buf.append("<security-error/><invalid-crypto xmlns=\"urn:xmpp:jingle:apps:rtp:errors:1\"/>");
		} else {
			appendCondition(buf, securityError);
		}
		appendCondition(buf, noVideoCapacity);
		appendCondition(buf, startMediaFailed);
		appendCondition(buf, transportChannelDisconnected);
		appendCondition(buf, notEnoughResource);
		appendCondition(buf, videoPreviewFailed);
		if (text != null) {
			// Example: text "a<b" with textElement unset gives <text>a&lt;b</text>. With
			// textElement "t" it gives <t>a&lt;b</t>.
			String name = textElement != null ? textElement : "text";
			buf.append("<").append(name).append(">").append(StringUtils.escapeForXML(text))
					.append("</").append(name).append(">");
		}
		buf.append("</").append(ELEMENT_NAME).append(">");
		return buf.toString();
	}

	/**
	 * Writes the condition's value as an empty element, e.g. "busy" gives <busy/>. The value is
	 * not escaped, so it has to be a valid element name.
	 */
	private static void appendCondition(StringBuilder buf, String condition) {
		if (condition != null) {
			buf.append("<").append(condition).append("/>");
		}
	}

	public void setTextElement(String textElement) {
		this.textElement = textElement;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getBusy() {
		return busy;
	}

	public void setBusy(String busy) {
		this.busy = busy;
	}

	public String getDecline() {
		return decline;
	}

	public void setDecline(String decline) {
		this.decline = decline;
	}

	public String getPartyNetworkException() {
		return partyNetworkException;
	}

	public void setPartyNetworkException(String partyNetworkException) {
		this.partyNetworkException = partyNetworkException;
	}

	public String getNoCommonAudioPayload() {
		return noCommonAudioPayload;
	}

	public void setNoCommonAudioPayload(String noCommonAudioPayload) {
		this.noCommonAudioPayload = noCommonAudioPayload;
	}

	public String getNoCommonVideoPayload() {
		return noCommonVideoPayload;
	}

	public void setNoCommonVideoPayload(String noCommonVideoPayload) {
		this.noCommonVideoPayload = noCommonVideoPayload;
	}

	public void setFailedApplication(String failedApplication) {
		this.failedApplication = failedApplication;
	}

	public void setInvalidCrypto(String invalidCrypto) {
		this.invalidCrypto = invalidCrypto;
	}

	public void setSecurityError(String securityError) {
		this.securityError = securityError;
	}

	public String getNoVideoCapacity() {
		return noVideoCapacity;
	}

	public void setNoVideoCapacity(String noVideoCapacity) {
		this.noVideoCapacity = noVideoCapacity;
	}

	public String getStartMediaFailed() {
		return startMediaFailed;
	}

	public void setStartMediaFailed(String startMediaFailed) {
		this.startMediaFailed = startMediaFailed;
	}

	public void setTransportChannelDisconnected(String transportChannelDisconnected) {
		this.transportChannelDisconnected = transportChannelDisconnected;
	}

	public String getNotEnoughResource() {
		return notEnoughResource;
	}

	public void setNotEnoughResource(String notEnoughResource) {
		this.notEnoughResource = notEnoughResource;
	}

	public String getVideoPreviewFailed() {
		return videoPreviewFailed;
	}

	public void setVideoPreviewFailed(String videoPreviewFailed) {
		this.videoPreviewFailed = videoPreviewFailed;
	}
}
