/*
 * Calls a server URL in the background and maps the JSON reply into a Response, with no progress
 * dialog, so the user can keep interacting while it runs. onPreExecute does nothing beyond the
 * superclass, doInBackground fetches and parses, and onPostExecute passes the result to the
 * LoadingInterFaceResponse listener on the UI thread. No connection, an empty reply or text that
 * is not a JSON object each lead to onError.
 */
package com.zenlalix.trackmythought.task;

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
public class TaskResponseWithoutDialog extends AsyncTask<Void, Void, Response> {
    private CommanInterface.LoadingInterFaceResponse mLoadingInterFace;
    private Context mContext;
    private String strUrl;

    public TaskResponseWithoutDialog(Context context, String url, CommanInterface.LoadingInterFaceResponse LoadingInterFace) {
        mContext = context;
        this.mLoadingInterFace = LoadingInterFace;
        strUrl = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Response doInBackground(Void... value) {
        Response response = null;
        try {
            // Skipped entirely when offline, which leaves response null.
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String result = WebConnection.getJSONResponse(strUrl);
                if (result.equals(""))
                    return null;

                // Rejects a reply that is not a JSON object by throwing JSONException, for example
                // "[]"; the catch below then returns null.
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
        // Null is the only failure signal, so the listener cannot tell an offline device from a
        // bad reply.
        if (result == null) {
            mLoadingInterFace.onError();

        } else {
            mLoadingInterFace.onSuccess(result);

        }
    }

}
