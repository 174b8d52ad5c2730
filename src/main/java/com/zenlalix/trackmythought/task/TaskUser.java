/*
 * Fetches user data from the given URL on a worker thread and maps the JSON reply into a User for
 * a LoadingInterFaceUser listener, while a non-cancellable progress dialog blocks the screen. The
 * dialog is built in the constructor, shown in onPreExecute and cancelled in onPostExecute after
 * the listener call. Every failure path, whether no network, an empty reply or non-object JSON,
 * becomes a null result and so onError.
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
public class TaskUser extends AsyncTask<Void, Integer, User> {
    private CommanInterface.LoadingInterFaceUser mLoadingInterFace;
    private Context mContext;
    private ProgressDialog dialog;
    private String strUrl;

    public TaskUser(Context context, String url, CommanInterface.LoadingInterFaceUser LoadingInterFace) {
        // The dialog is bound to this context at construction, so the context must be able to host
        // a dialog then.
        this.dialog = new ProgressDialog(context);
        this.mLoadingInterFace = LoadingInterFace;
        this.strUrl = url;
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
    protected User doInBackground(Void... value) {
        User user = null;
        try {
            // With no connection the fetch is skipped and user stays null.
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String response = WebConnection.getJSONResponse(strUrl);
                if (response.equals(""))
                    return null;

                // Only a top-level JSON object is accepted; anything else throws JSONException,
                // which is caught below so user stays null.
                JSONObject objJSON = new JSONObject(response);


                Gson gson = new Gson();
                user = new User();

                // Gson copies values whose JSON keys match User field names.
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
        // Null is the sole failure signal for the listener.
        if (result == null) {
            mLoadingInterFace.onError();

        } else {
            mLoadingInterFace.onSuccess(result);

        }
        // Cancelled after the callback, so the listener runs while the dialog still shows.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
