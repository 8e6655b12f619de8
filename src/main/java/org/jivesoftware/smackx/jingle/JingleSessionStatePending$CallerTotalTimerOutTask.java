/*
 * When the caller's overall timer fires, this task stops that timer on the pending state and ends
 * the session with reason code 19.
 */
package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smack.util.LogUtils;

import java.util.TimerTask;

class JingleSessionStatePending$CallerTotalTimerOutTask extends TimerTask
{
  final JingleSessionStatePending pendingState;

  JingleSessionStatePending$CallerTotalTimerOutTask(JingleSessionStatePending pendingState)
  {
    super();
    this.pendingState = pendingState;
  }

  @Override
  public void run()
  {
    LogUtils.i("JingleSessionStatePending", "callerTotalTimerTask run");
    pendingState.stopCallerTotalTimer();
    pendingState.session.terminateWithReason(19);
  }
}
