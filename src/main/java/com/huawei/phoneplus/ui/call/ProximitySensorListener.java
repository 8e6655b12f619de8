/*
 * Tracks proximity readings for the call screen and keeps the activity's wake lock in line with
 * the call state. The lock is released when the state is idle or logging out. In any other state
 * it is acquired, unless a video sync is running. Readings are ignored while AppState.isActive is
 * set, and readings from any sensor type other than proximity are skipped.
 */
package com.huawei.phoneplus.ui.call;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class ProximitySensorListener implements SensorEventListener {
    final CallPlusActivity activity;

    ProximitySensorListener(CallPlusActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        PhonePlusLog.logInfo("onAccuracyChanged====accuracy= " + accuracy);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (AppState.isActive) {
            PhonePlusLog.logInfo("正在处理来电，距离传感器暂不可用");
            return;
        }
        PhonePlusLog.logInfo("距离传感器");
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // The previous reading is kept only for logging. For example, a change from 5.0 to 0.0
            // logs a distance of 5.0, and that difference has no effect on the wake lock.
            float oldDistance = activity.lastProximityDistance;// 之前的距离值
            activity.lastProximityDistance = event.values[0];
            float temp = Math.abs(activity.lastProximityDistance - oldDistance);
            PhonePlusLog.logInfo("distance = " + temp);

            if (activity.wakeLock != null) {
                PhonePlusLog.logInfo("FusionField.call_state: " + AppState.currentState
                        + "wakeLock.isHeld(): " + activity.wakeLock.isHeld());
            }

            if (activity.wakeLock != null) {
                if (AppState.isStateIdle() || AppState.isStateLoggingOut()) {
                    PhonePlusLog.logInfo("wakeLock.release()");
                    // The isHeld check matters because releasing a wake lock that is not held
                    // throws at runtime.
                    if (activity.wakeLock.isHeld()) {
                        activity.wakeLock.release();
                    }
                } else {
                    // isHeld prevents stacking a second acquisition on the reference-counted lock.
                    // During a video sync the lock is not acquired at all.
                    if (!activity.wakeLock.isHeld() && !AppState.isSyncing) {
                        PhonePlusLog.logInfo("wakeLock.acquire()");
                        activity.wakeLock.acquire();
                    }
                }
            }
        }
    }

}
