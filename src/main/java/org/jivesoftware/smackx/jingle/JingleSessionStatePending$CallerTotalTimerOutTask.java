package org.jivesoftware.smackx.jingle;

import com.huawei.phoneplus.protocol.b.PhoneLog;

import java.util.TimerTask;

/**
 * Fires when the caller's overall pending time runs out.
 */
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
    PhoneLog.info("JingleSessionStatePending", "callerTotalTimerTask run");
    // Drops the reference so later stopCallerTotalTimer calls do nothing. The code 19 is shared
    // with the no-session-accept timeout.
    pendingState.stopCallerTotalTimer();
    pendingState.session.terminate(19);
  }
}
