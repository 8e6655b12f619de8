/*
 * Final session state: entering only logs, leaving does nothing, and every incoming Jingle packet
 * is logged and answered with null whatever its action.
 */
package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

/**
 * the class which represents jingle session ended state
 *
 */
public class JingleSessionStateEnded extends JingleSessionState
{
	/**
	 * logger
	 */
    private static final String TAG = "JingleSessionStateEnded";
    
    protected JingleSessionStateEnded(){
    }

    @Override
    public void onEnter()
    {
        LogUtils.i(TAG, "enter");
    }
    
    @Override
    public void onExit()
    {
    }

    @Override
    public IQ processPacket(JingleSession session, JinglePacket packet, JingleAction actionEnum)
    {
        // Because null is returned for every action, even a session-terminate gets no result IQ
        // here.
        LogUtils.i(TAG, "Leave Session");
        /*do not send result*/
        return null;
    }
    
}
