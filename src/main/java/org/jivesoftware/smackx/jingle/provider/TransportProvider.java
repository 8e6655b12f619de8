package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.jingle.packet.JingleCandidate;
import org.jivesoftware.smackx.jingle.packet.TransportCandidate2;
import org.xmlpull.v1.XmlPullParser;

/**
 * An abstract Jingle transport provider, to be used by more specific transport
 * implementations. Parses the candidates of a transport element; subclasses
 * create the transport instance and parse the attributes of each candidate.
 *
 */
public abstract class TransportProvider implements PacketExtensionProvider {

    /**
     * Get the specific subclass of JingleCandidate (or simply JingleCandidate)
     * which will be used by the parser to store candidate data in.
     *
     * @return the transport instance the parsed candidates are added to
     */
    protected JingleCandidate getInstance() {
        // This is the default transport. Subclasses override it so that candidates land in their
        // own transport type.
        return new JingleCandidate();
    }

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        boolean done = false;
        JingleCandidate transport = getInstance();
        // The parser must be on the transport start tag here. ufrag and pwd are read before
        // advancing and are handed to every candidate.
        String ufrag = parser.getAttributeValue("", "ufrag");
        String pwd = parser.getAttributeValue("", "pwd");
        try {
            while (!done) {
                int eventType = parser.next();
                String elementName = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    // Any child other than candidate aborts the whole parse with an exception.
                    if (!elementName.equals("candidate"))
                        throw new Exception("Unknown tag \"" + elementName +
                                "\" in transport element.");

                    TransportCandidate2 cand = parseCandidate(parser, ufrag, pwd);
                    // A null candidate is dropped rather than added.
                    if (cand != null)
                        transport.addCandidate(cand);

                } else if (eventType == XmlPullParser.END_TAG) {
                    if (elementName.equals("transport"))
                        done = true;
                }
            }
        } catch (Throwable th) {
            // Checked exceptions, including the unknown-tag one, propagate unwrapped even though
            // this method declares none.
            throw sneakyThrow(th);
        }
        return transport;
    }

    /**
     * Reads the candidate's attributes from the current start tag. Returning null makes the caller
     * skip it.
     */
    protected abstract TransportCandidate2 parseCandidate(XmlPullParser parser, String ufrag, String pwd);

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown. The return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
