/*
 * Loads one page of funky images and appends them to a list adapter for endless scrolling. The
 * constructor keeps strLastArrayId and strRange and shows a toast. The background step builds the
 * request URL from those two values, fetches and parses a Funkyimage, collects its items, and
 * marks the last page when the status is Failed or the page holds fewer than strRange items.
 * onPostExecute adds each item the adapter lacks, refreshes it once, and signals that no more
 * items exist when the last page was reached.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.BaseAdapter.FunkyImageListBaseAdapter;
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

public class TaskFunkyImagesList extends AsyncTask<Void, Void, ArrayList<Funkyimagedata>> {

    private Context mContext;
    private ProgressDialog dialog;
    private final int strLastArrayId, strRange;
    private FunkyImageListBaseAdapter funkyImageListBaseAdapter;
    private Boolean DEBUG = Constant.DEBUG;
    private boolean mReachedLastPage;
    private String strUrl;

    public TaskFunkyImagesList(Context mContext, int strLastArrayId, int strRange, FunkyImageListBaseAdapter funkyImageListBaseAdapter) {

        this.strLastArrayId = strLastArrayId;
        this.strRange = strRange;
        this.mContext = mContext;
        this.funkyImageListBaseAdapter = funkyImageListBaseAdapter;
        this.mReachedLastPage = false;
        Logger.logD("TaskFunkyImagesGrid", DEBUG);
        // Because the toast comes from the constructor, it shows when the task is created, not
        // when execute starts it.
        FireToast.makeToast(mContext, "Loading.....");
    }


    @Override
    protected ArrayList<Funkyimagedata> doInBackground(Void... params) {

        ArrayList<Funkyimagedata> arrFunkyimagedata = new ArrayList<>();
        Funkyimage objFunkyimage = new Funkyimage();
        try {

            // Both paging values are converted to text by appending an empty string. For example 0
            // and 15 become "0" and "15".
            String strUrl = Constant.getUrlFunkyImage(strLastArrayId + "", strRange + "");
            Logger.logD(strUrl, DEBUG);
            if (ConnectionDetector.isConnectingToInternet(mContext)) {

                String resp = WebConnection.getJSONResponse(strUrl);
                if (resp.equals("")) {
                    // An empty reply yields null, and with mReachedLastPage still false the list
                    // is left unchanged and open for another request.
                    arrFunkyimagedata = null;
                } else {
                    JSONObject objJSON = new JSONObject(resp);

                    Gson gson = new Gson();
                    objFunkyimage = gson.fromJson(objJSON.toString(), Funkyimage.class);

                    // Any status other than Success or Failed gives back an empty list and leaves
                    // paging open.
                    if (objFunkyimage.getStatus().equals("Success")) {
                        Logger.logD("objFunkyimage.getFunkyimagedata().size() " + objFunkyimage.getFunkyimagedata().size(), DEBUG);
                        for (int i = 0; i < objFunkyimage.getFunkyimagedata().size(); i++) {

                            Logger.logD("objFunkyimage " + objFunkyimage.getFunkyimagedata().get(i).getFid(), DEBUG);
                            Funkyimagedata objFunkyimagedata = objFunkyimage.getFunkyimagedata().get(i);
                            arrFunkyimagedata.add(objFunkyimagedata);
                        }

                        // Fewer items than requested ends paging. With strRange 15, a page of 15
                        // leaves it open while a page of 9 closes it.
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
                // Only items for which the adapter reports a negative position are added, so
                // repeated items from overlapping pages are skipped.
                if (funkyImageListBaseAdapter.getPosition(objFunkyimagedata) < 0) {
                    funkyImageListBaseAdapter.add(objFunkyimagedata);
                }
            }

            // A single refresh after the loop redraws the list once for the whole page.
            funkyImageListBaseAdapter.notifyDataSetChanged();
            if (mReachedLastPage) {
                funkyImageListBaseAdapter.notifyNoMoreItems();
            }
        } else {
            if (mReachedLastPage) {
                funkyImageListBaseAdapter.notifyNoMoreItems();
            }
        }
    }
}
