/*
 * Fetches an organisation record from a URL the caller supplies, behind a progress dialog, and
 * reports it through a loading callback. The constructor builds the dialog, and onPreExecute sets
 * its text and shows it as non-cancellable. doInBackground downloads the JSON and maps it to the
 * model on a worker thread. onPostExecute calls onSuccess or onError on the UI thread and then
 * closes the dialog.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.Organisation;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskOrganisation extends AsyncTask<Void, Integer, Organisation> {
    private CommanInterface.LoadingInterFaceOrganisation mLoadingInterFace;
    private ProgressDialog dialog;
    private String strUrl;
    private Context mContext;
    public TaskOrganisation(Context context, String url, CommanInterface.LoadingInterFaceOrganisation loadingInterFace) {

        // The dialog is created in the constructor, so onPreExecute only styles and shows it.
        dialog = new ProgressDialog(context);
        this.mLoadingInterFace = loadingInterFace;
        strUrl = url;
        this.mContext = context;

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();


        dialog.setTitle("Please wait...");
        dialog.setMessage("Initialising Data, Its Depend On Your Internet Speed.");
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    protected Organisation doInBackground(Void... params) {
        Organisation objOrganisation = null;
        try {


            if (ConnectionDetector.isConnectingToInternet(mContext)) {

                String strResponse = WebConnection.getJSONResponse(strUrl);
                // An empty reply or a missing connection yields null, which onPostExecute turns
                // into onError.
                if (strResponse.equals("")) {
                    objOrganisation = null;
                } else {
                    // Converting through a JSONObject makes non-object text throw JSONException;
                    // it is caught below and also mapped to null.
                    JSONObject objJSON = new JSONObject(strResponse);
                    Gson gson = new Gson();
                    objOrganisation = new Organisation();
                    objOrganisation = gson.fromJson(objJSON.toString(), Organisation.class);
                }
            } else {
                objOrganisation = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            objOrganisation = null;
        }
        return objOrganisation;
    }

    @Override
    protected void onPostExecute(Organisation result) {
        super.onPostExecute(result);

                if (result != null) {
                    // Receives any parsed organisation, since this class does no status check.
                    mLoadingInterFace.onSuccess(result);

                } else {
                    mLoadingInterFace.onError();
                }

        // Runs after either callback, so the dialog closes on success and on error alike.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }

}
