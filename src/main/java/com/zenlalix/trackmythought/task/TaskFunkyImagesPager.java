/*
 * Requests funky-image data for a pager from a given URL and returns the parsed Funkyimage through
 * a callback. Before the work starts, a progress dialog that cannot be dismissed is shown on the
 * UI thread. The worker thread checks the connection, reads the JSON response and converts it with
 * Gson. Back on the UI thread, a non-null result goes to onSuccess, and anything else goes to
 * onError before the dialog closes. Offline, empty and unparsable responses all arrive as the same
 * null result.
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

public class TaskFunkyImagesPager extends AsyncTask<Void, Void, Funkyimage> {

    private Context mContext;
    private ProgressDialog dialog;
    private String strUrl;
    private CommanInterface.LoadingInterFaceFunkyImage mLoadingInterFace;

    public TaskFunkyImagesPager(Context mContext, String strUrl, CommanInterface.LoadingInterFaceFunkyImage mLoadingInterFace) {

        this.mContext = mContext;
        this.strUrl = strUrl;
        this.mLoadingInterFace = mLoadingInterFace;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is tied to mContext, so that context must be one able to display a window,
        // such as an Activity.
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

            // When no connection is found the method returns null immediately, without a request.
            if (ConnectionDetector.isConnectingToInternet(mContext)) {

                String resp = WebConnection.getJSONResponse(strUrl);
                if (resp.equals("")) {
                    objFunkyimage = null;
                } else {
                    // This step rejects text that is not valid JSON. The resulting JSONException
                    // is caught and gives null.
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
        // The dialog is cancelled after the callback has run, and only when it is still showing.
        if (dialog.isShowing()) {
            dialog.cancel();
        }

    }
}
