/*
 * Runs one upload through AttachImage off the UI thread and turns the server's JSON reply into a
 * Response for the caller's callback. A non-cancelable ProgressDialog opens in onPreExecute and
 * closes in onPostExecute, both on the UI thread, with the upload in doInBackground between them.
 * The callback gets onSuccess only when a Response parsed and its status is "Success"; otherwise
 * it gets onError.
 */
package com.zenlalix.trackmythought.FileUpload;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to upload an image file and pass the parsed server response on
 */
public class TaskUploadImage extends AsyncTask<Void, Void, Response> {

    private CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse;
    private Context mContext;
    private String filePath;
    private String  imgContactURL;
    private ProgressDialog dialog;

    public TaskUploadImage(Context mContext, String filePath, String imgContactURL, CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse) {
        this.loadingInterFaceResponse = loadingInterFaceResponse;
        this.mContext = mContext;
        this.filePath = filePath;
        this.imgContactURL = imgContactURL;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built from mContext, so the task has to be started where that context can
        // show a dialog.
        dialog = new ProgressDialog(mContext);
        dialog.setTitle("Uploading");
        dialog.setCancelable(false);
        dialog.setMessage("Initialising Data, Its Depend On Your Internet Speed.");
        dialog.show();
    }

    @Override
    protected Response doInBackground(Void... params) {
        Response objResponse = null;
        Logger.logD("imgContactURL: " + imgContactURL, Constant.DEBUG);
        try {
            String response = AttachImage.upLoadVidattachment(filePath, imgContactURL);
            // AttachImage returns an empty string when doStart throws, so that case becomes null
            // and ends in onError.
            if (response.equals("")) {
                objResponse = null;
            } else {
                // Parsing into a JSONObject first rejects text that is not a JSON object before
                // Gson maps its fields onto Response; either parse failure is caught and gives
                // null.
                JSONObject objJSON = new JSONObject(response);
                Gson gson = new Gson();
                objResponse = new Response();
                objResponse = gson.fromJson(objJSON.toString(), Response.class);
            }
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
            objResponse = null;
        }
        return objResponse;
    }

    @Override
    protected void onPostExecute(Response objResponse) {
        super.onPostExecute(objResponse);
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        // The status must equal "Success" exactly, case included.
        if (objResponse != null && objResponse.getStatus().equals("Success")) {
            loadingInterFaceResponse.onSuccess(objResponse);
        } else {
            loadingInterFaceResponse.onError();
        }
    }

}
