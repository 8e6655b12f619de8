package org.jivesoftware.smackx.jingle;

import com.huawei.phoneplus.protocol.b.PhoneLog;

import java.util.TimerTask;

/**
 * Maps the wait type that was active when the state timer fired to a terminate code.
 */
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
    // Cancelling its own Timer from inside the task is allowed; this run still completes.
    pendingState.stopStateTimer();

    pendingState.session.getConnection();
    String me = pendingState.session.getConnection().getUser();
    String initiator = pendingState.session.getInitiator();
    // Same code 27 as enter() uses when the connection check fails.
    if ((me == null) || (initiator == null))
    {
      PhoneLog.info("JingleSessionStatePending", "OutTimerTask  me=null||Initiator==null");
      pendingState.session.terminate(27);
    }
    else {
      if (me.equals(initiator)) {
        // On the caller side, type 7 is not expected and falls to the default case (code 100).
        switch (pendingState.useStateTimerType)
        {
        case 6:
          PhoneLog.warn("JingleSessionStatePending", "no session-accept coming");
          pendingState.session.terminate(19);
          break;
        case 1:
          PhoneLog.warn("JingleSessionStatePending", "no session-trying coming");
          pendingState.session.terminate(52);
          break;
        case 2:
          PhoneLog.warn("JingleSessionStatePending", "no session-info coming");
          pendingState.session.terminate(18);
          break;
        case 5:
          PhoneLog.warn("JingleSessionStatePending", "no transport-info coming");
          pendingState.session.terminate(50);
          break;
        case 3:
          PhoneLog.warn("JingleSessionStatePending", "no session-pushing coming");
          pendingState.session.terminate(53);
          break;
        case 4:
          PhoneLog.warn("JingleSessionStatePending", "no session-online coming");
          pendingState.session.terminate(20);
          break;
        default:
          PhoneLog.error("JingleSessionStatePending", "ERROR: unknown timer type");
          pendingState.session.terminate(100);
          break;
        }
      } else if (pendingState.useStateTimerType == 7) {
        PhoneLog.warn("JingleSessionStatePending", "called doesn't accept the incoming call.");
        pendingState.session.terminate(21);
      }
      else {
        PhoneLog.error("JingleSessionStatePending", "ERROR: unknown timer type");
        pendingState.session.terminate(100);
      }
      PhoneLog.info("JingleSessionStatePending", "exit timeout handler");
    }
  }
}
