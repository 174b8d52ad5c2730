/*
 * Fetches user data from a URL in the background and maps the JSON reply into a User, with no
 * progress dialog, so the screen stays usable during the request. onPreExecute does nothing beyond
 * the superclass, doInBackground fetches and parses, and onPostExecute passes the result to the
 * LoadingInterFaceUser listener on the UI thread. Failures, whether no network, an empty reply or
 * a reply that is not a JSON object, all arrive as onError.
 */
package com.zenlalix.trackmythought.task;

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
public class TaskUserWithOutDailog extends AsyncTask<Void, Integer, User> {
    private CommanInterface.LoadingInterFaceUser mLoadingInterFace;
    private Context mContext;
    private String strUrl;

    public TaskUserWithOutDailog(Context context, String url, CommanInterface.LoadingInterFaceUser LoadingInterFace) {
        this.mLoadingInterFace = LoadingInterFace;
        this.strUrl = url;
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected User doInBackground(Void... value) {
        User user = null;
        try {
            // Without a connection nothing is requested and user stays null.
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String response = WebConnection.getJSONResponse(strUrl);
                if (response.equals(""))
                    return null;

                // A reply such as a bare JSON array throws here, is caught below, and user stays
                // null.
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
        // Null is the only failure signal, so an offline device and a malformed reply look the
        // same to the listener.
        if (result == null) {
            mLoadingInterFace.onError();

        } else {
            mLoadingInterFace.onSuccess(result);

        }

    }
}
