/*
 * Reacts to a new Firebase instance token by saving it in preferences and reporting it, together
 * with the stored device id, to the app server. onTokenRefresh fetches the token and passes it to
 * sendRegistrationToServer. That method builds the update URL and runs TaskResponseWithoutDialog
 * with a callback that ignores the reply.
 */
package com.zenlalix.trackmythought.service;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.task.TaskResponseWithoutDialog;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    private Boolean DEBUG = Constant.DEBUG;
    /**
     * Called when the InstanceID token is generated or updated.
     */

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.logD("MyFirebaseInstanceIDService Refreshed token: " + refreshedToken, DEBUG);

        // Store the token and send it to the app server.
        sendRegistrationToServer(refreshedToken);

    }


    /**
     * Neither outcome is acted on, so a failed upload is not retried from here.
     */
    CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse = new CommanInterface.LoadingInterFaceResponse() {
        @Override
        public void onSuccess(Response objResponse) {
            if (objResponse.getStatus().equals("Success")) {


            }

        }

        @Override
        public void onError() {

        }
    };

    private void sendRegistrationToServer(String token) {
        Logger.logD("MyFirebaseInstanceIDService getFCMToken : " + token, DEBUG);
        // The token is stored before the request is sent, so the local copy is current whether or
        // not the upload succeeds.
        TrackMyThoughtPreference.getInstance(getApplicationContext()).setFCMToken(token);
        // The server identifies this device by the id kept in preferences, and the token is
        // attached to it in the URL.
        String device_id = TrackMyThoughtPreference.getInstance(getApplicationContext()).getDeviceId();
        String strUrl = Constant.getUrlUpdateFCMToken(device_id, token);
        TaskResponseWithoutDialog taskResponse = new TaskResponseWithoutDialog(getApplicationContext(), strUrl, loadingInterFaceResponse);
        taskResponse.execute();

    }
}
