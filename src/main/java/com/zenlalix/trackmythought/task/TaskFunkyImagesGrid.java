/*
 * Loads one page of funky images and appends them to a grid adapter. The constructor stores
 * strLastArrayId and strRange and shows a toast. doInBackground builds the page URL, downloads and
 * parses a Funkyimage, copies its items into a list, and sets mReachedLastPage when the server
 * answers Failed or returns fewer items than strRange. onPostExecute, on the UI thread, adds only
 * the items the adapter does not yet hold and tells it when no pages remain. mReachedLastPage is
 * written in the background and read afterwards in onPostExecute, which relies on AsyncTask
 * running these steps in that order.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.BaseAdapter.FunkyImageGridBaseAdapter;
import com.zenlalix.trackmythought.model.Funkyimage;
import com.zenlalix.trackmythought.model.Funkyimagedata;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFunkyImagesGrid extends AsyncTask<Void, Void, ArrayList<Funkyimagedata>> {

    private Context mContext;
    private ProgressDialog dialog;
    private final int strLastArrayId, strRange;
    private FunkyImageGridBaseAdapter funkyImageGridBaseAdapter;
    private Boolean DEBUG = Constant.DEBUG;
    private boolean mReachedLastPage;
    private String strUrl;

    public TaskFunkyImagesGrid(Context mContext, int strLastArrayId, int strRange, FunkyImageGridBaseAdapter funkyImageGridBaseAdapter) {

        this.strLastArrayId = strLastArrayId;
        this.strRange = strRange;
        this.mContext = mContext;
        this.funkyImageGridBaseAdapter = funkyImageGridBaseAdapter;
        this.mReachedLastPage = false;
        Logger.logD("TaskFunkyImagesGrid", DEBUG);
        // The toast is raised in the constructor, so it appears as soon as the task object is
        // created, even before execute is called.
        FireToast.makeToast(mContext, "Loading.....");
    }


    @Override
    protected ArrayList<Funkyimagedata> doInBackground(Void... params) {

        ArrayList<Funkyimagedata> arrFunkyimagedata = new ArrayList<>();
        Funkyimage objFunkyimage = new Funkyimage();
        try {

            // The two ints become strings through concatenation with an empty string, so 20 and 10
            // are passed as "20" and "10".
            String strUrl = Constant.getUrlFunkyImage(strLastArrayId + "", strRange + "");
            Logger.logD(strUrl, DEBUG);
            if (ConnectionDetector.isConnectingToInternet(mContext)) {

                String resp = WebConnection.getJSONResponse(strUrl);
                if (resp.equals("")) {
                    // A blank reply returns null and leaves mReachedLastPage false, so the adapter
                    // gets nothing and paging is not closed.
                    arrFunkyimagedata = null;
                } else {
                    JSONObject objJSON = new JSONObject(resp);

                    Gson gson = new Gson();
                    objFunkyimage = gson.fromJson(objJSON.toString(), Funkyimage.class);

                    // A status other than Success or Failed returns an empty list and does not end
                    // paging.
                    if (objFunkyimage.getStatus().equals("Success")) {
                        Logger.logD("objFunkyimage.getFunkyimagedata().size() " + objFunkyimage.getFunkyimagedata().size(), DEBUG);
                        for (int i = 0; i < objFunkyimage.getFunkyimagedata().size(); i++) {

                            Logger.logD("objFunkyimage " + objFunkyimage.getFunkyimagedata().get(i).getFid(), DEBUG);
                            Funkyimagedata objFunkyimagedata = objFunkyimage.getFunkyimagedata().get(i);
                            arrFunkyimagedata.add(objFunkyimagedata);
                        }

                        // A short page marks the end. With strRange 10 and 7 items returned no
                        // later page is expected, but exactly 10 keeps paging open until a later
                        // request comes back short or Failed.
                        if (objFunkyimage.getFunkyimagedata().size() < strRange) {
                            mReachedLastPage = true;
                        }


                    } else if (objFunkyimage.getStatus().equals("Failed")) {

                        mReachedLastPage = true;

                    }
                }

            } else {
                arrFunkyimagedata = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            arrFunkyimagedata = null;
        }

        return arrFunkyimagedata;
    }

    @Override
    protected void onPostExecute(ArrayList<Funkyimagedata> result) {
        super.onPostExecute(result);


        if (result != null) {
            for (Funkyimagedata objFunkyimagedata : result) {
                // A negative position is taken to mean the adapter does not hold the item yet, so
                // items returned again by an overlapping page are not added twice.
                if (funkyImageGridBaseAdapter.getPosition(objFunkyimagedata) < 0) {
                    funkyImageGridBaseAdapter.add(objFunkyimagedata);
                }
            }

            // The adapter is refreshed once after the loop rather than once per added item.
            funkyImageGridBaseAdapter.notifyDataSetChanged();
            if (mReachedLastPage) {
                funkyImageGridBaseAdapter.notifyNoMoreItems();
            }
        } else {
            if (mReachedLastPage) {
                funkyImageGridBaseAdapter.notifyNoMoreItems();
            }
        }
    }
}
