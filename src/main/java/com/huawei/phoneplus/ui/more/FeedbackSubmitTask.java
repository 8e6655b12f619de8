/*
 * AsyncTask that shows the given progress dialog, posts the prebuilt request body on a background
 * thread and reports the outcome to the handler. The Message's what is the integer from the
 * response's "code" field. Any failure reports -2, including a null response, non-JSON text or a
 * non-numeric code. The dialog is dismissed once the background work returns.
 */
package com.huawei.phoneplus.ui.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.huawei.phoneplus.R;

import org.json.JSONObject;

public class FeedbackSubmitTask extends AsyncTask {

    private ProgressDialog progressDialog;

    public Handler handler;

    public Context context;

    public FeedbackRequester client;

    public JSONObject requestBody;

    public FeedbackSubmitTask(Context context, Handler handler, FeedbackRequester client, JSONObject requestBody,
            ProgressDialog pd) {
        this.context = context;
        this.handler = handler;
        this.client = client;
        this.requestBody = requestBody;
        this.progressDialog = pd;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // When post returns null for a non-200 status or a null body, the JSONObject
            // constructor throws, and the catch reports it as -2.
            JSONObject responseBody = new JSONObject(client.post(client.getFeedbackUrl(), requestBody));
            int messageType = new Integer(responseBody.getString("code"));
            Message message = new Message();
            message.what = messageType;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = -2;
            handler.sendMessage(message);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage(context.getResources().getString(R.string.is_sending));
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
