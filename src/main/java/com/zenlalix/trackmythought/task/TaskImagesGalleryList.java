/*
 * Fetches one page of gallery images for a category, in the user's saved greetings language, and
 * merges it into a list adapter for incremental loading. The constructor fixes the category and
 * the paging window (last array id and range) and shows a toast at once. doInBackground builds the
 * paged URL, downloads and parses the reply, and decides whether this was the last page.
 * onPostExecute then runs on the UI thread, appends the new items and tells the adapter when
 * paging should stop.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.BaseAdapter.ImageGalleryListBaseAdapter;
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

public class TaskImagesGalleryList extends AsyncTask<Void, Void, ArrayList<ImagegalleryData>> {
    private String strUrl;
    private Boolean DEBUG = Constant.DEBUG;
    private final int strLastArrayId;
    private final int strRange;
    private Context mContext;
    private ImageGalleryListBaseAdapter imageGalleryListBaseAdapter;
    /**
     * Written in doInBackground and read in onPostExecute; it starts false for every new task, so
     * each page decides afresh.
     */
    private boolean mReachedLastPage;
    private String strGreetingsLangCode;
    private String strCategoryId;

    private ProgressDialog dialog;

    public TaskImagesGalleryList(Context mContext, String strCategoryId, int strLastArrayId, int strRange, ImageGalleryListBaseAdapter imageGalleryListBaseAdapter) {
        this.strLastArrayId = strLastArrayId;
        this.strRange = strRange;
        this.mContext = mContext;
        this.strCategoryId = strCategoryId;
        this.imageGalleryListBaseAdapter = imageGalleryListBaseAdapter;
        // The language code is read once here, so changing the saved preference after creation
        // does not alter this task's URL.
        strGreetingsLangCode=TrackMyThoughtPreference.getInstance(mContext).getGreetingsLangCode();
        mReachedLastPage = false;
        // The toast appears when the task is constructed, before execute is called.
        FireToast.makeToast(mContext, "Loading.....");
    }

    @Override
    protected ArrayList<ImagegalleryData> doInBackground(Void... params) {
        ArrayList<ImagegalleryData> objImagegalleryData = new ArrayList<ImagegalleryData>();
        Imagegallery objImagegallery = new Imagegallery();
        try {
            // The ints become strings by concatenation, e.g. last id 40 and range 20 give the
            // parameters "40" and "20".
            String strUrl = Constant.getUrlGalleryImages(strCategoryId, strGreetingsLangCode, strLastArrayId + "", strRange + "");
            Logger.logD(strUrl, DEBUG);
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String strResponse = WebConnection.getJSONResponse(strUrl);
                // An empty reply, like a missing connection, yields a null result, which leaves
                // the adapter untouched.
                if (strResponse.equals("")) {
                    objImagegalleryData = null;
                } else {
                    // Parsing into a JSONObject first makes malformed or non-object text throw
                    // JSONException, handled below as a null result, before Gson maps the text to
                    // the model.
                    JSONObject objJSON = new JSONObject(strResponse);
                    Gson gson = new Gson();
                    objImagegallery = gson.fromJson(objJSON.toString(), Imagegallery.class);
                    // Only "Success" copies items. "Failed" returns an empty list marked as the
                    // last page, and any other status returns an empty list with paging left open.
                    if (objImagegallery.getStatus().equals("Success")) {
                        for (int i = 0; i < objImagegallery.getImagegalleryData().size(); i++) {
                            ImagegalleryData objData = objImagegallery.getImagegalleryData().get(i);
                            objImagegalleryData.add(objData);
                        }
                        // A short page means the server has no more items
                        if (objImagegallery.getImagegalleryData().size() < strRange) {
                            // Worked case: with range 20, a reply of 13 items sets the flag;
                            // exactly 20 items leave it false, so another page may still be
                            // requested.
                            mReachedLastPage = true;
                        }
                    } else if (objImagegallery.getStatus().equals("Failed")) {
                        mReachedLastPage = true;
                    }
                }
            } else {
                objImagegalleryData = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            objImagegalleryData = null;
        }
        return objImagegalleryData;
    }

    @Override
    protected void onPostExecute(ArrayList<ImagegalleryData> result) {
        super.onPostExecute(result);
        if (result != null) {
            for (ImagegalleryData res : result) {
                // A negative position means the adapter does not hold the item yet, so items
                // fetched twice are not added twice.
                if (imageGalleryListBaseAdapter.getPosition(res) < 0) {
                    imageGalleryListBaseAdapter.add(res);
                }
            }
            // The adapter is refreshed once after the whole batch rather than once per item.
            imageGalleryListBaseAdapter.notifyDataSetChanged();
            // After a "Failed" reply the list is empty but not null, so this branch still runs and
            // stops further paging.
            if (mReachedLastPage) {
                imageGalleryListBaseAdapter.notifyNoMoreItems();
            }
        } else {
            if (mReachedLastPage == true) {
                imageGalleryListBaseAdapter.notifyNoMoreItems();
            }
        }
    }
}
