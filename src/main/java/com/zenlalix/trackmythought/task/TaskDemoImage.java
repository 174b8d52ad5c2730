/*
 * Downloads demo-image data from a given URL in the background and passes the parsed DemoImage to
 * a callback. A non-cancellable progress dialog is shown before the work starts and closed after
 * the result is delivered. The background step checks for a connection, fetches the JSON text and
 * maps it with Gson. onPostExecute calls onSuccess for a non-null object and onError otherwise.
 * Being offline, an empty reply and a JSON parse error all return null, so each ends in onError.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.DemoImage;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDemoImage  extends AsyncTask<Void, Void, DemoImage> {
    private Context mContext;
    private ProgressDialog dialog;
    private CommanInterface.LoadingInterFaceDemoImage mLoadingInterFace;
    private String strUrl;

    public TaskDemoImage(Context mContext, String strUrl, CommanInterface.LoadingInterFaceDemoImage mLoadingInterFace) {

        this.strUrl= strUrl;
        this.mContext = mContext;
        this.mLoadingInterFace = mLoadingInterFace;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog needs a context that can show a window, and setCancelable(false) keeps the
        // user from closing it with the back key while the download runs.
        dialog = new ProgressDialog(mContext);
        dialog.setTitle("Please wait...");
        dialog.setMessage("Initialising Data, Its Depend On Your Internet Speed.");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected DemoImage doInBackground(Void... params) {
        DemoImage objDemoImage = null;
        try {

            // The connection check comes before any request, so when offline the method returns
            // null at once.
            if (ConnectionDetector.isConnectingToInternet(mContext)) {

                String resp = WebConnection.getJSONResponse(strUrl);
                if (resp.equals("")) {
                    objDemoImage = null;
                } else {
                    // This parse only checks the text. A JSONException here is caught below and
                    // turned into null.
                    JSONObject objJSON = new JSONObject(resp);

                    Gson gson = new Gson();
                    DemoImage objResponse = new DemoImage();
                    objDemoImage = gson.fromJson(objJSON.toString(), DemoImage.class);
                }

            } else {
                objDemoImage = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            objDemoImage = null;
        }

        return objDemoImage;
    }

    @Override
    protected void onPostExecute(DemoImage result) {
        super.onPostExecute(result);
        if (result != null) {
            mLoadingInterFace.onSuccess(result);
        } else {
            mLoadingInterFace.onError();
        }
        // isShowing guards against cancelling a dialog that was already closed by the time the
        // callback finishes.
        if (dialog.isShowing()) {
            dialog.cancel();
        }

    }
}
