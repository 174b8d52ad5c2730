/*
 * Fetches sales-user data from the given URL on a worker thread and maps the JSON reply into a
 * SalesUser for a LoadingInterFaceSalesUser listener. A progress dialog, created in the
 * constructor, is shown before the request and cancelled after the listener has been called. No
 * connection, an empty reply or a reply that is not a JSON object produce null, which becomes
 * onError.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.SalesUser;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/*
It fetching all data releated to sales user from server
 */
public class TaskSalesUser extends AsyncTask<Void, Integer, SalesUser> {
    private CommanInterface.LoadingInterFaceSalesUser mLoadingInterFace;
    private Context mContext;
    private ProgressDialog dialog;
    private String strUrl;

    public TaskSalesUser(Context context, String url, CommanInterface.LoadingInterFaceSalesUser LoadingInterFace) {
        // Created at construction, so the context passed in must already be able to show a dialog.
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
        // Not cancellable, so it can only be closed by onPostExecute.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected SalesUser doInBackground(Void... value) {
        SalesUser user = null;
        try {
            // Offline devices skip the request and return the initial null.
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String response = WebConnection.getJSONResponse(strUrl);
                if (response.equals(""))
                    return null;

                // A reply that is not a JSON object throws here; the catch leaves user null.
                JSONObject objJSON = new JSONObject(response);


                Gson gson = new Gson();
                user = new SalesUser();

                // Gson fills SalesUser fields whose names match the JSON keys.
                user = gson.fromJson(objJSON.toString(), SalesUser.class);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    @Override
    protected void onPostExecute(SalesUser result) {
        super.onPostExecute(result);
        if (result == null) {
            mLoadingInterFace.onError();

        } else {
            mLoadingInterFace.onSuccess(result);

        }
        // Closed after the listener runs, never before.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
