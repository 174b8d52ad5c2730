/*
 * Fetches one page of an organisation's greetings and merges it into a list adapter for endless
 * scrolling. The constructor fixes the organisation id and the paging window (last array id and
 * range) and shows a toast straight away. doInBackground, on a worker thread, builds the paged
 * URL, fetches and parses the JSON, gathers the items and judges whether this page was the last.
 * onPostExecute, on the UI thread, adds only the items the list lacks, refreshes it and signals
 * when no more pages remain. The last-page flag is the one piece of state passed from the
 * background step to the UI step.
 */
package com.zenlalix.trackmythought.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.BaseAdapter.OrgImageGalleryListBaseAdapter;
import com.zenlalix.trackmythought.model.OrganisationGreetings;
import com.zenlalix.trackmythought.model.OrganisationGreetingsData;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskOrganisationImagesList extends AsyncTask<Void, Void, ArrayList<OrganisationGreetingsData>> {
    private String strUrl;
    private Boolean DEBUG = Constant.DEBUG;
    private final int strLastArrayId;
    private final int strRange;
    private Context mContext;
    private OrgImageGalleryListBaseAdapter orgImageGalleryListBaseAdapter;
    /**
     * Set only in doInBackground and read in onPostExecute; every new task starts with it false.
     */
    private boolean mReachedLastPage;
    private String strOrgId;

    private ProgressDialog dialog;

    public TaskOrganisationImagesList(Context mContext, String strOrgId, int strLastArrayId, int strRange, OrgImageGalleryListBaseAdapter orgImageGalleryListBaseAdapter) {
        this.strLastArrayId = strLastArrayId;
        this.strRange = strRange;
        this.mContext = mContext;
        this.strOrgId = strOrgId;
        this.orgImageGalleryListBaseAdapter = orgImageGalleryListBaseAdapter;
        mReachedLastPage = false;
        // The toast is shown when the task is created, not when it executes.
        FireToast.makeToast(mContext, "Loading.....");
        Logger.logD("TaskGalleryImagesGrid", DEBUG);
    }

    @Override
    protected ArrayList<OrganisationGreetingsData> doInBackground(Void... params) {
        ArrayList<OrganisationGreetingsData> objOrganisationGreetingsData = new ArrayList<OrganisationGreetingsData>();
        OrganisationGreetings objOrganisationGreetings = new OrganisationGreetings();
        try {
            // The ints are turned into strings by concatenation, e.g. last id 0 and range 10 give
            // "0" and "10" for a first page.
            String strUrl = Constant.getUrlOrganisationGreetings(strOrgId, strLastArrayId + "", strRange + "");
            Logger.logD(strUrl, DEBUG);
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String strResponse = WebConnection.getJSONResponse(strUrl);
                // An empty reply gives a null result, so the list stays as it is and paging stays
                // open.
                if (strResponse.equals("")) {
                    objOrganisationGreetingsData = null;
                } else {
                    // Going through a JSONObject makes malformed or non-object text throw
                    // JSONException, which the catch maps to null.
                    JSONObject objJSON = new JSONObject(strResponse);
                    Gson gson = new Gson();
                    objOrganisationGreetings = gson.fromJson(objJSON.toString(), OrganisationGreetings.class);
                    // Only "Success" copies items. "Failed" returns an empty list flagged as the
                    // last page, and any other status returns an empty list without ending paging.
                    if (objOrganisationGreetings.getStatus().equals("Success")) {
                        Logger.logD("objOrganisationGreetings.getOrganisationGreetingsData().size() " + objOrganisationGreetings.getOrganisationGreetingsData().size(), DEBUG);

                        for (int i = 0; i < objOrganisationGreetings.getOrganisationGreetingsData().size(); i++) {
                            Logger.logD("OrganisationGreetings " + objOrganisationGreetings.getOrganisationGreetingsData().get(i).getGreetings_org_id(), DEBUG);

                            // Each item is appended in server order.
                            OrganisationGreetingsData objOrganisationGreetingsDatas = objOrganisationGreetings.getOrganisationGreetingsData().get(i);
                            objOrganisationGreetingsData.add(objOrganisationGreetingsDatas);
                        }
                        // A short page means the server has no more items
                        if (objOrganisationGreetings.getOrganisationGreetingsData().size() < strRange) {
                            // Worked case: with range 10, a reply of 4 items marks the last page;
                            // a full 10 leaves it open for another request.
                            mReachedLastPage = true;
                        }
                    } else if (objOrganisationGreetings.getStatus().equals("Failed")) {
                        mReachedLastPage = true;
                    }
                }
            } else {
                objOrganisationGreetingsData = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            objOrganisationGreetingsData = null;
        }
        return objOrganisationGreetingsData;
    }

    @Override
    protected void onPostExecute(ArrayList<OrganisationGreetingsData> result) {
        super.onPostExecute(result);
        if (result != null) {
            for (OrganisationGreetingsData res : result) {
                // A negative position means the list does not contain the item, so re-delivered
                // items are skipped.
                if (orgImageGalleryListBaseAdapter.getPosition(res) < 0) {
                    orgImageGalleryListBaseAdapter.add(res);
                }
            }
            // The list is refreshed once after all additions rather than after each one.
            orgImageGalleryListBaseAdapter.notifyDataSetChanged();
            if (mReachedLastPage) {
                // After a "Failed" reply the list is empty but not null, so this still ends
                // further paging.
                orgImageGalleryListBaseAdapter.notifyNoMoreItems();
            }
        } else {
            if (mReachedLastPage == true) {
                orgImageGalleryListBaseAdapter.notifyNoMoreItems();
            }
        }
    }
}
