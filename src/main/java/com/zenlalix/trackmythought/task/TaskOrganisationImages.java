/*
 * Loads an organisation's greetings from a URL the caller supplies, behind a blocking progress
 * dialog, and passes the result to a loading callback. The constructor creates the dialog, and
 * onPreExecute sets its text and shows it. doInBackground downloads the JSON and maps it to the
 * greetings model on a worker thread. onPostExecute, on the UI thread, calls onSuccess or onError
 * and then closes the dialog.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.OrganisationGreetings;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskOrganisationImages extends AsyncTask<Void, Void, OrganisationGreetings> {
    private Context mContext;
    private String strUrl;
    private CommanInterface.LoadingInterFaceOrganisationGreetings mLoadingInterFace;

    private ProgressDialog dialog;

    public TaskOrganisationImages(Context mContext, String strUrl, CommanInterface.LoadingInterFaceOrganisationGreetings mLoadingInterFace) {
        this.dialog = new ProgressDialog(mContext);
        this.strUrl = strUrl;
        this.mContext = mContext;
        this.mLoadingInterFace = mLoadingInterFace;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setTitle("Please wait...");
        dialog.setMessage("Initialising Data, Its Depend On Your Internet Speed.");
        // The dialog is not cancellable, so the user cannot dismiss it before the request
        // finishes.
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    protected OrganisationGreetings doInBackground(Void... params) {
        OrganisationGreetings objOrgImages = null;
        try {
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String strResponse = WebConnection.getJSONResponse(strUrl);
                // An empty reply, no connection and invalid JSON all end as null, so the callback
                // cannot tell them apart.
                if (strResponse.equals("")) {
                    objOrgImages = null;
                } else {
                    // Parsing through a JSONObject first makes non-object text throw JSONException
                    // before Gson sees it.
                    JSONObject objJSON = new JSONObject(strResponse);
                    Gson gson = new Gson();
                    objOrgImages = new OrganisationGreetings();
                    objOrgImages = gson.fromJson(objJSON.toString(), OrganisationGreetings.class);
                }
            } else {
                objOrgImages = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            objOrgImages = null;
        }
        return objOrgImages;
    }

    @Override
    protected void onPostExecute(OrganisationGreetings result) {
        super.onPostExecute(result);
        if (result != null) {
            // Gets the whole parsed greetings object whatever its status, since no status check
            // happens here.
            mLoadingInterFace.onSuccess(result);
        } else {
            mLoadingInterFace.onError();
        }
        // The dialog closes after the callback in both branches.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
