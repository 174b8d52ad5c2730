/*
 * Sends a JSON order body to the server in a POST and turns the JSON reply into a Paytm object,
 * which it hands to a LoadingInterFacePaytm callback. AsyncTask runs the steps in order:
 * onPreExecute shows a blocking progress dialog on the UI thread, doInBackground makes the request
 * off that thread, and onPostExecute calls onSuccess or onError and then closes the dialog. A null
 * result is the only failure signal, whether it comes from having no network, from a thrown
 * exception or from an empty reply.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.Paytm;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
It posts the order JSON and fetches the Paytm checksum from server
 */
public class TaskReturnPaytmJson extends AsyncTask<Void, Void, Paytm> {
    private CommanInterface.LoadingInterFacePaytm mLoadingInterFace;
    private Context mContext;
    private ProgressDialog dialog;
    private String strUrl;
    private JSONObject jsonObject;

    public TaskReturnPaytmJson(Context context, String url, JSONObject jsonObject, CommanInterface.LoadingInterFacePaytm LoadingInterFace) {
        // The same context opens the progress dialog and is also passed to ConnectionDetector.
        mContext = context;
        this.mLoadingInterFace = LoadingInterFace;
        strUrl = url;
        this.jsonObject = jsonObject;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(mContext);
        dialog.setTitle("Please wait...");
        dialog.setMessage("Initialising Data, Its Depend On Your Internet Speed.");
        // Not cancellable, so the user cannot dismiss the dialog before onPostExecute runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Paytm doInBackground(Void... value) {
        Paytm paytm = null;
        try {
            // When offline, no request is made and paytm stays null, which ends in onError.
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                // setDoOutput has to come before getOutputStream, and the body written below is
                // the JSON text in UTF-8.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream os = conn.getOutputStream();
                os.write(jsonObject.toString().getBytes("UTF-8"));
                os.close();
                // readBody throws for an HTTP error status, and the catch below then turns that
                // into a null result.
                String result = WebConnection.readBody(conn);
                Logger.logD("TaskReturnPaytmJson " + result, Constant.DEBUG);
                paytm = new Gson().fromJson(result, Paytm.class);
            }
        } catch (Exception e) {
            Logger.logE("TaskReturnPaytmJson " + strUrl + " : " + e, Constant.DEBUG);
        }
        return paytm;
    }

    @Override
    protected void onPostExecute(Paytm result) {
        super.onPostExecute(result);
        if (result == null) {
            mLoadingInterFace.onError();
        } else {
            mLoadingInterFace.onSuccess(result);
        }
        // The callback runs first and the dialog is cancelled only afterwards.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
