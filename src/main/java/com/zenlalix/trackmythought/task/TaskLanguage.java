/*
 * Downloads the list of languages and stores each one in the local language table. All of the work
 * runs in doInBackground on a worker thread. It checks connectivity, fetches the list URL and maps
 * the JSON to the language model. On a "Success" status it inserts each entry's id, name, inserted
 * date and updated date. The Boolean result reports whether a non-empty reply was received and
 * parsed.
 */
package com.zenlalix.trackmythought.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.database.DatabaseLanguage;
import com.zenlalix.trackmythought.model.Language;
import com.zenlalix.trackmythought.model.LanguageData;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskLanguage extends AsyncTask<Void, Void, Boolean> {
    private Context mContext;
    private Boolean DEBUG = Constant.DEBUG;

    public TaskLanguage(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Starts false, so the empty-reply, offline and JSONException paths all report false.
        Boolean isInsert = false;
        try {
            String urlLanguage = Constant.getUrlLanguageList();
            Logger.logD("urlLanguage : " + urlLanguage, Constant.DEBUG);
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String strResponse = WebConnection.getJSONResponse(urlLanguage);
                if (strResponse.equals("")) {
                    isInsert = false;
                } else {
                    // The JSONObject pass makes malformed or non-object text throw JSONException,
                    // which the catch turns into false.
                    JSONObject objJSON = new JSONObject(strResponse);
                    Gson gson = new Gson();
                    Language objLanguage = new Language();
                    objLanguage = gson.fromJson(objJSON.toString(), Language.class);
                    if (objLanguage.getStatus().equals("Success")) {
                        // The server's list is copied into a new ArrayList, and rows are then
                        // inserted one at a time in server order.
                        ArrayList<LanguageData> objLanguageData = new ArrayList<LanguageData>();
                        objLanguageData.addAll(objLanguage.getLanguageDatas());
                        Logger.logD("objLanguageData.size() " + objLanguageData.size(), DEBUG);
                        for (int i = 0; i < objLanguageData.size(); i++) {
                            LanguageData objData = objLanguageData.get(i);
                            Logger.logD("objLanguageData " + objData.getLanguage_id(), DEBUG);
                            Logger.logD("objLanguageData " + objData.getLanguage_name(), DEBUG);
                            // The id arrives as a string and is parsed to an int for the table;
                            // the name and both dates pass through unchanged.
                            DatabaseLanguage.insert_into(mContext, Integer.parseInt(objData.getLanguage_id()),
                                    objData.getLanguage_name(), objData.getInserted_date(),
                                    objData.getUpdated_date());
                        }
                    }
                    // True means a reply was received and parsed, not that rows were inserted; a
                    // status other than "Success" also reaches this line.
                    isInsert = true;
                }
            } else {
                isInsert = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isInsert = false;
        }

        return isInsert;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
        }
    }

}
