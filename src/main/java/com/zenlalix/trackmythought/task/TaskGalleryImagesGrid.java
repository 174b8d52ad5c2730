/*
 * Loads one page of gallery images for a category and language and appends them to a grid adapter.
 * The constructor stores the category id, strLastArrayId and strRange, reads the greetings
 * language code from preferences, and shows a toast. doInBackground builds the URL from these
 * values, downloads and parses an Imagegallery, gathers its items, and sets mReachedLastPage on a
 * Failed status or when a page holds fewer than strRange items. onPostExecute adds items the
 * adapter does not already hold, refreshes it once, and reports the end of data when the last page
 * was reached.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.BaseAdapter.ImageGalleryGridBaseAdapter;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.Imagegallery;
import com.zenlalix.trackmythought.model.ImagegalleryData;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskGalleryImagesGrid extends AsyncTask<Void, Void, ArrayList<ImagegalleryData>> {

    private Context mContext;
    private ProgressDialog dialog;
    private final int strLastArrayId, strRange;
    private ImageGalleryGridBaseAdapter imageGalleryGridBaseAdapter;
    private Boolean DEBUG = Constant.DEBUG;
    private boolean mReachedLastPage;
    private String strUrl;
    private String strCategoryId;
    private String strGreetingsLangCode;

    public TaskGalleryImagesGrid(Context mContext, String strCategoryId, int strLastArrayId, int strRange, ImageGalleryGridBaseAdapter imageGalleryGridBaseAdapter) {

        this.strLastArrayId = strLastArrayId;
        this.strRange = strRange;
        this.mContext = mContext;
        this.strCategoryId = strCategoryId;
        this.imageGalleryGridBaseAdapter = imageGalleryGridBaseAdapter;
        // The language code is read once, when the task is built, so a preference change made
        // after that does not affect this request.
        strGreetingsLangCode = TrackMyThoughtPreference.getInstance(mContext).getGreetingsLangCode();
        this.mReachedLastPage = false;
        // The toast is shown from the constructor, when the task object is created.
        FireToast.makeToast(mContext, "Loading.....");
    }


    @Override
    protected ArrayList<ImagegalleryData> doInBackground(Void... params) {

        ArrayList<ImagegalleryData> arrImagegalleryData = new ArrayList<>();
        Imagegallery objImagegallery = new Imagegallery();
        try {

            // The URL combines the category id, the stored language code and the two ints turned
            // into text, so 30 and 10 are passed as "30" and "10".
            String strUrl = Constant.getUrlGalleryImages(strCategoryId, strGreetingsLangCode, strLastArrayId + "", strRange + "");
            Logger.logD(strUrl, DEBUG);
            if (ConnectionDetector.isConnectingToInternet(mContext)) {

                String resp = WebConnection.getJSONResponse(strUrl);
                if (resp.equals("")) {
                    // A blank reply returns null with mReachedLastPage still false, so the grid is
                    // left as it was and paging stays open.
                    arrImagegalleryData = null;
                } else {
                    JSONObject objJSON = new JSONObject(resp);

                    Gson gson = new Gson();
                    objImagegallery = gson.fromJson(objJSON.toString(), Imagegallery.class);

                    // A status other than Success or Failed gives an empty list and does not end
                    // paging.
                    if (objImagegallery.getStatus().equals("Success")) {
                        for (int i = 0; i < objImagegallery.getImagegalleryData().size(); i++) {

                            ImagegalleryData objImagegalleryData = objImagegallery.getImagegalleryData().get(i);
                            arrImagegalleryData.add(objImagegalleryData);
                        }

                        // A page smaller than strRange is the last one. With strRange 10, a page
                        // of 4 ends loading, while a full page of 10 needs one more request to
                        // find the end.
                        if (objImagegallery.getImagegalleryData().size() < strRange) {
                            mReachedLastPage = true;
                        }


                    } else if (objImagegallery.getStatus().equals("Failed")) {

                        mReachedLastPage = true;
                    }
                }

            } else {
                arrImagegalleryData = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            arrImagegalleryData = null;
        }

        return arrImagegalleryData;
    }

    @Override
    protected void onPostExecute(ArrayList<ImagegalleryData> result) {
        super.onPostExecute(result);


        if (result != null) {
            for (ImagegalleryData objImages : result) {
                // A negative position is taken to mean the image is not in the adapter yet, so
                // repeated entries from overlapping pages are not added twice.
                if (imageGalleryGridBaseAdapter.getPosition(objImages) < 0) {
                    imageGalleryGridBaseAdapter.add(objImages);
                }
            }

            // One refresh after all additions redraws the grid once for the page.
            imageGalleryGridBaseAdapter.notifyDataSetChanged();
            if (mReachedLastPage) {
                imageGalleryGridBaseAdapter.notifyNoMoreItems();
            }
        } else {
            if (mReachedLastPage) {
                imageGalleryGridBaseAdapter.notifyNoMoreItems();
            }
        }
    }
}
