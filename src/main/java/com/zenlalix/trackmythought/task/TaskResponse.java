/*
 * Calls a server URL on a worker thread and maps the JSON reply into a Response object for a
 * LoadingInterFaceResponse listener, covering the screen with a non-cancellable progress dialog
 * meanwhile. The dialog is created and shown in onPreExecute on the UI thread and closed in
 * onPostExecute after the listener is called. Any failure, whether no network, an empty reply or
 * non-object JSON, reaches the listener as onError.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/*
It fetching a response from server
 */
public class TaskResponse extends AsyncTask<Void, Void, Response> {
    private CommanInterface.LoadingInterFaceResponse mLoadingInterFace;
    private Context mContext;
    private ProgressDialog dialog;
    private String strUrl;

    public TaskResponse(Context context, String url, CommanInterface.LoadingInterFaceResponse LoadingInterFace) {
        mContext = context;
        this.mLoadingInterFace = LoadingInterFace;
        strUrl = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Creating the dialog here means it only exists once execute has been called;
        // onPostExecute uses it without a null check.
        dialog = new ProgressDialog(mContext);
        dialog.setTitle("Please wait...");
        dialog.setMessage("Initialising Data, Its Depend On Your Internet Speed.");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Response doInBackground(Void... value) {
        Response response = null;
        try {
            // With no connection the request is skipped and response stays null.
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String result = WebConnection.getJSONResponse(strUrl);
                if (result.equals(""))
                    return null;

                // Parsing into JSONObject first rejects replies that are not a single JSON object;
                // a JSONException is caught below and null is returned.
                JSONObject objJSON = new JSONObject(result);
                Gson gson = new Gson();
                response = new Response();
                response = gson.fromJson(objJSON.toString(), Response.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response result) {
        super.onPostExecute(result);
        // A null result covers every failure in doInBackground.
        if (result == null) {
            mLoadingInterFace.onError();

        } else {
            mLoadingInterFace.onSuccess(result);

        }
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
