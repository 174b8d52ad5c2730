/*
 * Fetches funky-image data from a given URL on a worker thread and delivers the parsed Funkyimage
 * to a callback on the UI thread. onPreExecute puts up a blocking progress dialog. doInBackground
 * checks connectivity, downloads the response and lets Gson fill a Funkyimage from it.
 * onPostExecute chooses onSuccess or onError by whether the result is null, then takes the dialog
 * down. Every failure, whether no connection, an empty body or invalid JSON, is reported the same
 * way through onError.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.Funkyimage;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFunkyImage extends AsyncTask<Void, Void, Funkyimage> {
    private Context mContext;
    private ProgressDialog dialog;
    private CommanInterface.LoadingInterFaceFunkyImage mLoadingInterFace;
    private String strUrl;

    public TaskFunkyImage(Context mContext, String strUrl, CommanInterface.LoadingInterFaceFunkyImage mLoadingInterFace) {

        this.strUrl= strUrl;
        this.mContext = mContext;
        this.mLoadingInterFace = mLoadingInterFace;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing the dialog here runs on the UI thread before doInBackground starts, so the user
        // is blocked from the first moment of the download.
        dialog = new ProgressDialog(mContext);
        dialog.setTitle("Please wait...");
        dialog.setMessage("Initialising Data, Its Depend On Your Internet Speed.");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Funkyimage doInBackground(Void... params) {
        Funkyimage objFunkyimage = null;
        try {

            // Without a connection the request is skipped and null is returned, which the callback
            // receives as onError.
            if (ConnectionDetector.isConnectingToInternet(mContext)) {

                String resp = WebConnection.getJSONResponse(strUrl);
                if (resp.equals("")) {
                    objFunkyimage = null;
                } else {
                    // Invalid JSON throws here, before Gson runs, and the catch below converts it
                    // into a null result.
                    JSONObject objJSON = new JSONObject(resp);

                    Gson gson = new Gson();
                    Funkyimage objResponse = new Funkyimage();
                    objFunkyimage = gson.fromJson(objJSON.toString(), Funkyimage.class);
                }

            } else {
                objFunkyimage = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            objFunkyimage = null;
        }

        return objFunkyimage;
    }

    @Override
    protected void onPostExecute(Funkyimage result) {
        super.onPostExecute(result);
        if (result != null) {
            mLoadingInterFace.onSuccess(result);
        } else {
            mLoadingInterFace.onError();
        }
        // Closing the dialog comes after the callback, so anything the callback shows appears
        // while the dialog is still up.
        if (dialog.isShowing()) {
            dialog.cancel();
        }

    }
}
