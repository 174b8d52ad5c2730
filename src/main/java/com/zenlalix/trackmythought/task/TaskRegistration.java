/*
 * Requests the registration URL off the UI thread and maps the JSON reply into a User for the
 * caller's LoadingInterFaceUser listener. A progress dialog, built in the constructor, is shown
 * before the request and cancelled after the listener has been told the outcome. No connection, an
 * empty reply or text that is not a JSON object all yield null and so end in onError.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/*
It fetching all data releated to user from server
 */
public class TaskRegistration extends AsyncTask<Void, Integer, User> {
    private CommanInterface.LoadingInterFaceUser mLoadingInterFace;
    private Context mContext;
    private ProgressDialog dialog;
    private String urlRegistration;

    public TaskRegistration(Context context, String url, CommanInterface.LoadingInterFaceUser LoadingInterFace) {
        // Built here rather than in onPreExecute, so the context must already be able to host a
        // dialog when the task is constructed.
        this.dialog = new ProgressDialog(context);
        this.urlRegistration = url;
        this.mContext = context;
        this.mLoadingInterFace = LoadingInterFace;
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
    protected User doInBackground(Void... value) {
        User user = null;
        try {
            // Without a connection nothing is fetched and the null initial value is returned.
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String response = WebConnection.getJSONResponse(urlRegistration);
                if (response.equals(""))
                    return null;

                // A reply that is not a JSON object throws here and is caught below, so the method
                // returns null.
                JSONObject objJSON = new JSONObject(response);

                Gson gson = new Gson();
                user = new User();

                user = gson.fromJson(objJSON.toString(), User.class);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;

    }

    @Override
    protected void onPostExecute(User result) {
        super.onPostExecute(result);
        // Null stands for every failure path in doInBackground; the listener cannot tell which one
        // occurred.
        if (result == null) {
            mLoadingInterFace.onError();

        } else {
            mLoadingInterFace.onSuccess(result);

        }

        // Cancelled after the callback, so any screen change the listener starts happens with the
        // dialog still showing.
        if (dialog.isShowing()) {
            dialog.cancel();
        }

    }

}
