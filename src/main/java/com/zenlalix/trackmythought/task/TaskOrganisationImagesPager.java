/*
 * Loads organisation greetings from a URL on a worker thread while a blocking progress dialog
 * covers the screen, then hands the parsed object to the caller's listener. onPreExecute builds
 * and shows the dialog on the UI thread, doInBackground fetches and maps the JSON, and
 * onPostExecute reports success or error on the UI thread and then closes the dialog. No
 * connection, an empty reply or text that is not a JSON object each leave the result null, which
 * the listener receives as onError.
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

/*
It fetching organisation greetings from server
 */
public class TaskOrganisationImagesPager extends AsyncTask<Void, Void, OrganisationGreetings> {
    private CommanInterface.LoadingInterFaceOrganisationGreetings mLoadingInterFace;
    private Context mContext;
    private ProgressDialog dialog;
    private String strUrl;

    public TaskOrganisationImagesPager(Context context, String url, CommanInterface.LoadingInterFaceOrganisationGreetings LoadingInterFace) {
        mContext = context;
        this.mLoadingInterFace = LoadingInterFace;
        strUrl = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created when the task starts rather than in the constructor; onPostExecute
        // relies on this having run first, which AsyncTask guarantees for an executed task.
        dialog = new ProgressDialog(mContext);
        dialog.setTitle("Please wait...");
        dialog.setMessage("Initialising Data, Its Depend On Your Internet Speed.");
        // Not cancellable, so the back key cannot dismiss it and it stays up until onPostExecute
        // cancels it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected OrganisationGreetings doInBackground(Void... value) {
        OrganisationGreetings objOrgGreetings = null;


        try {
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String response = WebConnection.getJSONResponse(strUrl);
                if (response.equals(""))
                    return null;

                // Throws JSONException when the reply is not a JSON object, for example a
                // top-level array "[1,2]"; the catch below then leaves objOrgGreetings null.
                JSONObject objJSON = new JSONObject(response);


                Gson gson = new Gson();
                objOrgGreetings = new OrganisationGreetings();

                // Gson maps the object's keys onto OrganisationGreetings fields by name.
                objOrgGreetings = gson.fromJson(objJSON.toString(), OrganisationGreetings.class);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return objOrgGreetings;
    }

    @Override
    protected void onPostExecute(OrganisationGreetings result) {
        super.onPostExecute(result);
        if (result == null) {
            mLoadingInterFace.onError();

        } else {
            mLoadingInterFace.onSuccess(result);

        }
        // Closed only after the listener call, so the listener runs while the dialog is still on
        // screen.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }

}
