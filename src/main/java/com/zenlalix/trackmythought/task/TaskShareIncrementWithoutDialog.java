/*
 * Sends a request to a share-increment URL in the background and ignores the reply. doInBackground
 * still parses the reply into a Response, but onPostExecute only calls the superclass, so no
 * caller is told whether it worked. There is no dialog and no listener.
 */
package com.zenlalix.trackmythought.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.WebConnection;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/*
It calls the share increment url on server, the result is not used
 */
public class TaskShareIncrementWithoutDialog extends AsyncTask<Void, Void, Response> {
    private Context mContext;
    private String strUrl;

    public TaskShareIncrementWithoutDialog(Context context, String url) {
        mContext = context;

        strUrl = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Response doInBackground(Void... value) {
        Response response = null;
        try {
            // When offline the request is never sent, and nothing reports that.
            if (ConnectionDetector.isConnectingToInternet(mContext)) {
                String result = WebConnection.getJSONResponse(strUrl);
                if (result.equals(""))
                    return null;
                // A reply that is not a JSON object throws here and is only logged by the catch
                // below.
                JSONObject objJSON = new JSONObject(result);
                Gson gson = new Gson();
                response = new Response();
                response = gson.fromJson(objJSON.toString(), Response.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return response;
    }

    @Override
    protected void onPostExecute(Response result) {
        // The parsed result, or null on any failure, is dropped here.
        super.onPostExecute(result);

    }

}
