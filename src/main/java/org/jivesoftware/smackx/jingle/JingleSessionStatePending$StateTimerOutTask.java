/*
 * When the pending state's current timer runs out, this task stops that timer and ends the
 * session. The reason code depends on whether the local user started the session and on the
 * pending state's timerType. That field is read when the task runs, so its value at that moment
 * picks the branch.
 */
package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smack.util.LogUtils;

import java.util.TimerTask;

class JingleSessionStatePending$StateTimerOutTask extends TimerTask
{
  final JingleSessionStatePending pendingState;

  JingleSessionStatePending$StateTimerOutTask(JingleSessionStatePending pendingState)
  {
    super();
    this.pendingState = pendingState;
  }

  @Override
  public void run()
  {
    // The timer is stopped first, so it is cleared on every path, including the null branch.
    pendingState.stopStateTimer();

    pendingState.session.getConnection();
    String me = pendingState.session.getConnection().getUser();
    String initiator = pendingState.session.getInitiator();
    // Without both the user and the initiator, the side can't be decided, so the session ends with
    // code 27.
    if ((me == null) || (initiator == null))
    {
      LogUtils.i("JingleSessionStatePending", "OutTimerTask  me=null||Initiator==null");
      pendingState.session.terminateWithReason(27);
    }
    else {
      if (me.equals(initiator)) {
        // On the initiator side, types 1 through 6 each map to their own code; for example, type 5
        // ends with 50.
        switch (pendingState.timerType)
        {
        case 6:
          LogUtils.d("JingleSessionStatePending", "no session-accept coming");
          pendingState.session.terminateWithReason(19);
          break;
        case 1:
          LogUtils.d("JingleSessionStatePending", "no session-trying coming");
          pendingState.session.terminateWithReason(52);
          break;
        case 2:
          LogUtils.d("JingleSessionStatePending", "no session-info coming");
          pendingState.session.terminateWithReason(18);
          break;
        case 5:
          LogUtils.d("JingleSessionStatePending", "no transport-info coming");
          pendingState.session.terminateWithReason(50);
          break;
        case 3:
          LogUtils.d("JingleSessionStatePending", "no session-pushing coming");
          pendingState.session.terminateWithReason(53);
          break;
        case 4:
          LogUtils.d("JingleSessionStatePending", "no session-online coming");
          pendingState.session.terminateWithReason(20);
          break;
        default:
          LogUtils.e("JingleSessionStatePending", "ERROR: unknown timer type");
          // An unknown type ends with code 100, the same code the receiving side uses.
          pendingState.session.terminateWithReason(100);
          break;
        }
      } else if (pendingState.timerType == 7) {
        LogUtils.d("JingleSessionStatePending", "called doesn't accept the incoming call.");
        pendingState.session.terminateWithReason(21);
      }
      else {
        LogUtils.e("JingleSessionStatePending", "ERROR: unknown timer type");
        pendingState.session.terminateWithReason(100);
      }
      LogUtils.i("JingleSessionStatePending", "exit timeout handler");
    }
  }
}
