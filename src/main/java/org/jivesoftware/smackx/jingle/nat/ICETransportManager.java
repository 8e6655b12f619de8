/*
 * Jingle transport manager that owns a single ICEResolver for one media type and returns it for
 * every session. It registers itself as an event listener on each newly created session but does
 * nothing for any session event. It can also install a no-op candidate callback for audio or
 * video.
 */
package org.jivesoftware.smackx.jingle.nat;

import com.huawei.phoneplus.xmpp.call.nat.Carrier;
import com.huawei.phoneplus.xmpp.call.nat.CarrierCandidate;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.jingle.listeners.CreatedJingleSessionListener;
import org.jivesoftware.smackx.jingle.listeners.JingleSessionEventListener;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;

public class ICETransportManager extends JingleTransportManager implements
		CreatedJingleSessionListener, JingleSessionEventListener {
	ICEResolver resolver = null;
	
	public ICETransportManager(Connection connection, String mediaType) {
		resolver = new ICEResolver(connection, mediaType);
	}

	@Override
	protected TransportResolver l(JingleSession session) {
		// Every session gets this same resolver, so the resolver's fields carry over from one
		// session to the next.
		return resolver;
	}

	public ICEResolver getResolver() {
		return resolver;
	}

	@Override
	public void sessionEstablished(PayloadType pt, TransportCandidate rc,
			TransportCandidate lc, JingleSession session) {

	}

	@Override
	public void sessionDeclined(String reason, JingleSession session) {

	}

	@Override
	public void sessionRedirected(String redirection, JingleSession session) {

	}

	@Override
	public void sessionClosed(int i, JingleSession session) {

	}

	@Override
	public void sessionClosedOnError(XMPPException e, JingleSession session) {

	}

	@Override
	public void sessionMediaReceived(JingleSession session, String participant) {

	}

	@Override
	public void sessionCreated(JingleSession session) {
		// Registers as the session's event listener. All handlers here are empty, so the
		// registration has no effect yet.
		session.addListener(this);

	}

	@Override
	public void sessionBusy(JingleSession session) {
		
	}

	@Override
	public void sessionRingingBack(JingleSession session) {
		
	}

	@Override
	public void sessionRequested(JingleSession session) {
		
	}

	@Override
	public void sessionAddVideoCall(JingleSession session, String mediaType) {
		
	}

	public static class GetCandidateListener implements ICEGetCandidateListener
	{

		/**
		 * Does nothing with the candidates it receives.
		 */
		@Override
		public void a(ICECandidate[] ice, Carrier carrier,
				CarrierCandidate[] carrierCandidates) {
		}
	}
	
	/**
	 * Clears the existing audio or video listeners before adding a new no-op one, so at most one
	 * is added per call. mediaType must be non-null, and any value other than "audio" is treated
	 * as video.
	 */
	public void registerGetCandidateListener(String mediaType)
	{
		//增加音频地址收集成功回调
		if (mediaType.equals("audio"))
		{
			ICEGetCandidateCallBack.cleanAudioListener();
			ICEGetCandidateCallBack.addAudioListener(new GetCandidateListener());
		}
		else
		{
			ICEGetCandidateCallBack.cleanVideoListener();
			ICEGetCandidateCallBack.addVideoListener(new GetCandidateListener());
		}
	}

	@Override
	public void sessionAddVideoEstablished(JingleSession session) {
		
	}

	@Override
	public void sessionVideoCallClosed(int mediaType, JingleSession session) {
		
	}

	@Override
	public void onVideoCallRejected(int mediaType, JingleSession session) {
		
	}

	@Override
	public void sessionClosing(int i, JingleSession session) {
	}

}
