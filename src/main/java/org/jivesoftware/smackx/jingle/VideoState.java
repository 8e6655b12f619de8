/*
 * Defines integer codes for the phases of a video call and maps them to readable labels; the
 * private constructor means callers use only the constants and the static toString.
 */
package org.jivesoftware.smackx.jingle;

public class VideoState {
    public static final int INCOMING_VIDEO = 1;
    public static final int INCOMING_VIDEO_ANSWERING = 2;
    /**
     * Lies outside the 0 to 6 range used by the other states, so toString reports it through its
     * default branch.
     */
    public static final int NOT_DEFINED = 101;
    public static final int OUTGOING_VIDEO = 3;
    public static final int OUTGOING_VIDEO_ANSWERING = 4;
    public static final int READY_TO_VIDEO = 0;
    public static final int VIDEO_ENDING = 6;
    public static final int VIDEO_ESTABLISHED = 5;

    private VideoState() {
    }

    /**
     * Maps 0 through 6 to hyphenated names; any other value, including NOT_DEFINED (101) or a
     * negative number, returns "NOT_DEFINED".
     */
    public static String toString(int state) {
        switch (state) {
            case 0:
                return "ready-to-video";
            case 1:
                return "incoming-video";
            case 2:
                return "incoming-video-answering";
            case 3:
                return "outgoing-video";
            case 4:
                return "outgoing-video-answering";
            case 5:
                return "video-established";
            case 6:
                return "video-ending";
            default:
                return "NOT_DEFINED";
        }
    }
}
