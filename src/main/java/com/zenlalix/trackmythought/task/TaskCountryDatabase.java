package com.zenlalix.trackmythought.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.database.DatabaseCountry;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.utils.Constant;

/**
 * Creates and fills the country table when it is missing or empty. Later runs find its rows and
 * report success without touching it.
 */
public class TaskCountryDatabase extends AsyncTask<Void, Void, Boolean> {

    private Context mContext;
    private CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse;
    private Boolean DEBUG = Constant.DEBUG;

    public TaskCountryDatabase(Context mContext, CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse) {
        this.mContext = mContext;
        this.loadingInterFaceResponse = loadingInterFaceResponse;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = false;
        try {
            // Rows are inserted when the table is missing or holds no rows, as after a failed or
            // interrupted first fill.
            if (DatabaseCountry.isTableExists(mContext) == false || DatabaseCountry.getCountryDataArraylist(mContext).isEmpty()) {
                DatabaseCountry.create_table(mContext);
                result = DatabaseCountry.InsertContry(mContext);
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // On success the caller gets a Response whose only field set is the "Success" status.
            Response response = new Response();
            response.setStatus("Success");
            loadingInterFaceResponse.onSuccess(response);
        } else {
            loadingInterFaceResponse.onError();
        }
    }
}
