/*
 * Downloads an image gallery from a URL the caller supplies, behind a blocking progress dialog,
 * and hands the parsed model to a loading callback. onPreExecute creates and shows a
 * non-cancellable dialog. doInBackground fetches and maps the JSON on a worker thread.
 * onPostExecute reports success or error on the UI thread, then closes the dialog. Because the
 * dialog only exists once onPreExecute has run, the task must be started through execute.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.Imagegallery;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskImagesGalleryPager extends AsyncTask<Void, Void, Imagegallery> {
    private Context mContext;
    private String strUrl;
    private CommanInterface.LoadingInterFaceImagegallery mLoadingInterFace;

    private ProgressDialog dialog;

    public TaskImagesGalleryPager(Context mContext, String strUrl, CommanInterface.LoadingInterFaceImagegallery mLoadingInterFace) {
        this.mContext = mContext;
        this.mLoadingInterFace = mLoadingInterFace;
        this.strUrl = strUrl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created here rather than in the constructor, so it exists only once the
        // task starts.
        dialog = new ProgressDialog(mContext);
        dialog.setTitle("Please wait...");
        dialog.setMessage("Initialising Data, Its Depend On Your Internet Speed.");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Imagegallery doInBackground(Void... params) {
        Imagegallery objImagegallery = null;
        try {
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String strResponse = WebConnection.getJSONResponse(strUrl);
                // An empty reply and a missing connection both produce null, which onPostExecute
                // turns into onError.
                if (strResponse.equals("")) {
                    objImagegallery = null;
                } else {
                    // The JSONObject pass rejects non-object text with JSONException; that case
                    // also ends as null.
                    JSONObject objJSON = new JSONObject(strResponse);
                    Gson gson = new Gson();
                    objImagegallery = new Imagegallery();
                    objImagegallery = gson.fromJson(objJSON.toString(), Imagegallery.class);

                }
            } else {
                objImagegallery = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            objImagegallery = null;
        }

        return objImagegallery;
    }

    @Override
    protected void onPostExecute(Imagegallery result) {
        super.onPostExecute(result);
        if (result != null) {
            // Any parsed body arrives here whatever its status field, since this class makes no
            // status check.
            mLoadingInterFace.onSuccess(result);
        } else {
            mLoadingInterFace.onError();
        }
        // The dialog closes after the callback in both the success and the error branch.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
