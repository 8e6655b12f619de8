/*
 * Stand-in for the push SDK's receiver (com.huawei.android.pushagent.PushReceiver, shipped as a
 * library with the push agent app and not served by any registry). The app extends it
 * (logic.push.CloudPushEntity) and calls getToken after a login.
 *
 * What it does here: getToken hands out one device token per install (kept in the private prefs
 * "pushagent_standin") by broadcasting it to the app's own package with action
 * com.huawei.android.push.intent.REGISTRATION, extra device_token (bytes), as the agent does.
 * Messages are delivered the same way: a test (or the stand-in push server) broadcasts
 * com.huawei.android.push.intent.RECEIVE with msg_data and device_token; this receiver passes
 * them to onPushMsg, a registration to onToken.
 */
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";

    public abstract void onPushMsg(Context context, byte[] msg, String token);

    public abstract void onToken(Context context, String token);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        byte[] token = intent.getByteArrayExtra("device_token");
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            onToken(context, token == null ? null : new String(token));
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra("msg_data"),
                    token == null ? null : new String(token));
        }
    }

    /**
     * Asks for the device token; it arrives as a registration broadcast.
     */
    public static void getToken(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(app.getPackageName());
        intent.putExtra("device_token", deviceToken(app).getBytes());
        app.sendBroadcast(intent);
    }

    /**
     * The agent's side of a delivery: sends a message (UTF-8 JSON text) with the token it was
     * addressed to to the app's own package, as the agent does when the push server hands it one.
     */
    public static void sendMessage(Context context, String msg, String token) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(app.getPackageName());
        intent.putExtra("msg_data", msg.getBytes());
        intent.putExtra("device_token", token == null ? null : token.getBytes());
        app.sendBroadcast(intent);
    }

    /**
     * The token of this install, made on first use.
     */
    public static synchronized String deviceToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pushagent_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
