/*
 * Fetches a category list from a URL on a background thread and hands it to a caller-supplied
 * callback. onPreExecute shows a modal progress dialog on the UI thread. doInBackground checks
 * connectivity, downloads the JSON text and maps it onto a Category with Gson. onPostExecute sends
 * a non-null result to onSuccess and null to onError, then closes the dialog. No network, a blank
 * response and malformed JSON all become the same null result, so the callback cannot tell them
 * apart.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.Category;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCategories extends AsyncTask<Void, Void, Category> {

    private Context mContext;
    private ProgressDialog dialog;
    private CommanInterface.LoadingInterFaceCategory mLoadingInterFace;
    private String strUrl;

    public TaskCategories(Context mContext, String strUrl, CommanInterface.LoadingInterFaceCategory mLoadingInterFace) {
        this.mContext = mContext;
        this.mLoadingInterFace = mLoadingInterFace;
        this.strUrl = strUrl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built from mContext, so the context must be able to host a window, such as
        // an Activity.
        dialog = new ProgressDialog(mContext);
        dialog.setTitle("Please wait...");
        dialog.setMessage("Initialising Data, Its Depend On Your Internet Speed.");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Category doInBackground(Void... params) {
        Category objCategory = null;
        try {

            // When offline no request is made and the null result ends in onError.
            if (ConnectionDetector.isConnectingToInternet(mContext)) {

                String resp = WebConnection.getJSONResponse(strUrl);
                if (resp.equals("")) {
                    objCategory = null;
                } else {
                    // Building a JSONObject first checks the text, and a malformed body throws
                    // JSONException, which is turned into null below.
                    JSONObject objJSON = new JSONObject(resp);

                    Gson gson = new Gson();
                    Category objResponse = new Category();
                    objCategory = gson.fromJson(objJSON.toString(), Category.class);
                }

            } else {
                objCategory = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            objCategory = null;
        }

        return objCategory;
    }

    @Override
    protected void onPostExecute(Category result) {
        super.onPostExecute(result);
        if (result != null) {
            mLoadingInterFace.onSuccess(result);
        } else {
            mLoadingInterFace.onError();
        }
        // The dialog is cancelled only after the callback returns, so it stays on screen while
        // onSuccess or onError runs.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
