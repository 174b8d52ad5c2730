/*
 * Start-up screen that runs a chain of steps, each started from the previous step's callback. It
 * creates the local language table if needed, gets permissions and stores the device id, loads
 * country data, reports the device to the server, then checks the user's access. The device and
 * user responses decide the next screen: reference, registration, terms, profile editing or main.
 * btnNote is both the status line and the retry control. Each failure writes a message on it and
 * enables it, and a tap restarts the chain from checkPermissions.
 */
package com.zenlalix.trackmythought;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.database.DatabaseLanguage;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.task.TaskCountryDatabase;
import com.zenlalix.trackmythought.task.TaskLanguage;
import com.zenlalix.trackmythought.task.TaskResponseWithoutDialog;
import com.zenlalix.trackmythought.task.TaskUserWithOutDailog;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;
import com.zenlalix.trackmythought.utils.PermissionsUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivitySplash extends AppCompatActivity implements View.OnClickListener {

    private Button btnNote;
    private long splashDelay = 3000;
    /**
     * Delay in milliseconds before the timer-based screen changes: 1000 switches one second after
     * the deciding response arrives.
     */
    private long splashDelay_after_permission = 1000;
    private int inCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        btnNote = (Button) findViewById(R.id.btnNote);
        btnNote.setOnClickListener(this);

        // The language table exists before the chain starts. loadingInterFaceUserAdminPermission
        // checks again before comparing dates.
        if (!DatabaseLanguage.isTableExists(ActivitySplash.this)) {
            DatabaseLanguage.create_table(ActivitySplash.this);
        }

        checkPermissions();
    }

    private void loadingCountryData() {
        // The result arrives in loadingInterFaceResponseCountry, and only its Success branch moves
        // on to loadingSplash.
        TaskCountryDatabase taskCountryDatabase = new TaskCountryDatabase(this, loadingInterFaceResponseCountry);
        taskCountryDatabase.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNote:
                // A retry starts again from the permission check, so every step, the country load
                // included, runs once more.
                checkPermissions();
                break;
            default:
                break;
        }
    }

    private void loadingSplash() {
        // Without a connection no request is made and the button stays enabled for retry.
        // Otherwise it stays disabled until a callback enables it or a next screen opens.
        if (!ConnectionDetector.isConnectingToInternet(ActivitySplash.this)) {
            btnNote.setText(R.string.no_internet_connection);
            btnNote.setEnabled(true);
        } else {
            btnNote.setText("Loading....!!!!");
            btnNote.setEnabled(false);
            String device_id = TrackMyThoughtPreference.getInstance(ActivitySplash.this).getDeviceId();
            // The device id must already be stored, by checkPermissions or the permission
            // callback, when this URL is built.
            String strUrl = Constant.getUrlsetDeviceDetailsInSessionUserTable(device_id);
            Logger.logD("taskDeviceDetails strUrl : " + strUrl, Constant.DEBUG);
            TaskResponseWithoutDialog taskDeviceDetails = new TaskResponseWithoutDialog(ActivitySplash.this, strUrl, loadingInterFaceResponseDeviceDetails);
            taskDeviceDetails.execute();
        }
    }

    private void loadMainActivity() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent().setClass(ActivitySplash.this, ActivityMain.class);
                // NEW_TASK with CLEAR_TASK removes every earlier activity of the task, so back
                // does not return to the splash.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        };
        // A daemon timer, so its thread does not keep the process alive. Each load method creates
        // its own timer.
        Timer timer = new Timer(true);
        timer.schedule(task, splashDelay_after_permission);
    }

    /**
     * Same one-second delayed switch as loadMainActivity, to the profile editor, and it also
     * clears the task.
     */
    private void loadEditProfileActivity() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent().setClass(ActivitySplash.this, ActivityChangeProfileInfo.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        };
        Timer timer = new Timer(true);
        timer.schedule(task, splashDelay_after_permission);
    }

    /**
     * Unlike the other loaders this switches at once, with no timer. It passes the whole device
     * response to the next screen under Constant.intentList.
     */
    private void loadReferenceActivity(Response objResponse) {
        Intent intent = new Intent(ActivitySplash.this, ActivityReference.class);
        intent.putExtra(Constant.intentList, objResponse);
        startActivity(intent);
        finish();
    }

    /**
     * Delayed switch with no task flags. The extra marks the terms screen as called from
     * registration.
     */
    private void loadTermsConditionsActivity() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(ActivitySplash.this, ActivityTermsConditions.class);
                intent.putExtra(Constant.intentActivityCallFrom, Constant.intentFromRegistration);
                startActivity(intent);
                finish();
            }
        };
        Timer timer = new Timer(true);
        timer.schedule(task, splashDelay_after_permission);
    }

    /**
     * Delayed switch to phone-number registration with no task flags. finish takes the splash off
     * the back stack.
     */
    private void loadRegistrationActivity() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent().setClass(ActivitySplash.this, ActivityRegistrationByPhoneno.class);
                startActivity(intent);
                finish();
            }
        };
        Timer timer = new Timer(true);
        timer.schedule(task, splashDelay_after_permission);
    }

    /**
     * Copy of Constant.DEBUG, passed to the log call in the permission callback.
     */
    private Boolean DEBUG = Constant.DEBUG;

    /**
     * On platforms without runtime permissions, or when every permission is already granted, the
     * device id is stored here at once and loading starts; otherwise the result callback continues.
     */
    private void checkPermissions() {
        if (PermissionsUtil.doesAppNeedPermissions()) {
            if (PermissionsUtil.askPermissions(ActivitySplash.this)) {
                TrackMyThoughtPreference.getInstance(this).setDeviceId(ApplicationTrackMyThought.getTelephonyDeviceId());
                loadingCountryData();
            }
        } else {
            TrackMyThoughtPreference.getInstance(this).setDeviceId(ApplicationTrackMyThought.getTelephonyDeviceId());
            loadingCountryData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code PERMISSION_ALL is handled; other codes fall through.
            case PermissionsUtil.PERMISSION_ALL: {
                // An empty result array means the request was interrupted, and nothing is done.
                if (grantResults.length > 0) {
                    inCount++;
                    // Collects the positions of permissions for which the system would show a
                    // rationale, that is, ones denied but still askable. For example, with three
                    // permissions and a rationale only for the second, the list is [1] and only
                    // grantResults[1] is tested.
                    List<Integer> indexesOfPermissionsNeededToShow = new ArrayList<>();
                    for (int i = 0; i < permissions.length; i++) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            indexesOfPermissionsNeededToShow.add(i);
                        }
                    }

                    int size = indexesOfPermissionsNeededToShow.size();
                    if (size != 0) {
                        boolean isPermissionGranted = true;
                        for (int i = 0; i < size && isPermissionGranted; i++) {
                            // The loop stops at the first denied permission.
                            isPermissionGranted = (grantResults[indexesOfPermissionsNeededToShow.get(i)] == PackageManager.PERMISSION_GRANTED);
                        }

                        // The dialog cannot be dismissed without OK, and OK calls
                        // checkPermissions, which calls PermissionsUtil.askPermissions again.
                        if (!isPermissionGranted) {
                            showDialogNotCancelable("Permissions mandatory", "All the permissions are required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    checkPermissions();
                                }
                            });
                        }

                    } else if (!PermissionsUtil.checkPermissions(this, permissions)) {
                        // No rationale is asked for a permission denied for good, so it is shown on
                        // the button; a tap asks again, once it is granted in the settings.
                        btnNote.setText("All the permissions are required for this app");
                        btnNote.setEnabled(true);
                    } else {

                        // When every permission is granted, the device id is stored and loading
                        // goes on.
                        TrackMyThoughtPreference prefs = TrackMyThoughtPreference.getInstance(ActivitySplash.this);
                        prefs.setDeviceId(ApplicationTrackMyThought.getTelephonyDeviceId());

                        Logger.logD("checkPermissions Else", DEBUG);
                        loadingCountryData();
                    }
                }
                break;
            }
        }
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so the OK
     * listener is the only way out.
     */
    private void showDialogNotCancelable(String title, String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setCancelable(false)
                .create()
                .show();
    }

    CommanInterface.LoadingInterFaceResponse loadingInterFaceResponseCountry = new CommanInterface.LoadingInterFaceResponse() {
        @Override
        public void onSuccess(Response objResponse) {
            // Only a Success status moves on to the device details request; any other status or an
            // error is shown on the button, and a tap starts again.
            if (objResponse.getStatus().equals("Success")) {
                loadingSplash();
            } else {
                onError();
            }
        }

        @Override
        public void onError() {
            btnNote.setText("Country list could not be loaded");
            btnNote.setEnabled(true);
        }
    };
    CommanInterface.LoadingInterFaceResponse loadingInterFaceResponseDeviceDetails = new CommanInterface.LoadingInterFaceResponse() {
        @Override
        public void onSuccess(Response objResponse) {
            // The notification status is stored for every status, before the branches below, so
            // ActivitySettings shows the server's value.
            TrackMyThoughtPreference.getInstance(ActivitySplash.this).setNotifacationSilent(objResponse.getNotificationStatus());

            // Statuses are tested in separate ifs: "Inserted" goes to the reference screen,
            // "Updated" continues with the user check, and "Failed" shows the message. Any other
            // status leaves the button disabled with its loading text.
            if (objResponse.getStatus().equals("Inserted")) {
                loadReferenceActivity(objResponse);
            }

            if (objResponse.getStatus().equals("Updated")) {
                String strMobileNo = TrackMyThoughtPreference.getInstance(ActivitySplash.this).getUserMobileNo();
                // An empty stored mobile number leads to registration. Otherwise the server is
                // asked for the user's access with the device id and that number.
                if (strMobileNo.equals("")) {
                    loadRegistrationActivity();
                } else {
                    String device_id = TrackMyThoughtPreference.getInstance(ActivitySplash.this).getDeviceId();
                    String strUrl = Constant.getUrlAdminPermission(device_id, strMobileNo);
                    Logger.logD("askForAdminPermission strUrl : " + strUrl, Constant.DEBUG);
                    TaskUserWithOutDailog taskUser = new TaskUserWithOutDailog(ActivitySplash.this, strUrl, loadingInterFaceUserAdminPermission);
                    taskUser.execute();
                }
            }

            if (objResponse.getStatus().equals("Failed")) {
                btnNote.setText(objResponse.getMsg());
                btnNote.setEnabled(true);
            }
        }

        @Override
        public void onError() {
            // Connectivity is checked after the failure to choose between the no-connection and
            // server-issue messages. Both leave the button enabled for retry.
            if (!ConnectionDetector.isConnectingToInternet(ActivitySplash.this)) {
                btnNote.setText(R.string.no_internet_connection);
                btnNote.setEnabled(true);
            } else {
                btnNote.setText(R.string.server_issue);
                btnNote.setEnabled(true);
            }
        }
    };
    CommanInterface.LoadingInterFaceUser loadingInterFaceUserAdminPermission = new CommanInterface.LoadingInterFaceUser() {
        @Override
        public void onSuccess(User objUser) {
            if (!DatabaseLanguage.isTableExists(ActivitySplash.this)) {
                DatabaseLanguage.create_table(ActivitySplash.this);
            }

            // When the server's language date differs from the last update recorded in the local
            // table, the table is emptied and TaskLanguage is started. This runs for every status,
            // before the status check.
            if (!objUser.getLanguage_date().equals(DatabaseLanguage.lastUpdateDate(ActivitySplash.this))) {
                DatabaseLanguage.delete_from_table(ActivitySplash.this);
                TaskLanguage taskLanguage = new TaskLanguage(ActivitySplash.this);
                taskLanguage.execute();
            }

            TrackMyThoughtPreference.getInstance(ActivitySplash.this).setNotifacationSilent(objUser.getNotificationStatus());

            // Also runs before the status check, so tokens are compared even when the user check
            // fails.
            sendFCMTokenToServer(objUser.getFCMToken());

            if (objUser.getStatus().equals("Success")) {
                TrackMyThoughtPreference.getInstance(ActivitySplash.this).saveUserLoginDetails(objUser);
                // The zero date "0000-00-00" sends the user to the terms screen before any profile
                // check is made.
                if (objUser.getTermsAgreeDate().equals("0000-00-00")) {
                    loadTermsConditionsActivity();
                } else {
                    // Reads only the first entry of the user data list, which must hold at least
                    // one item. An empty first name opens the profile editor.
                    if (objUser.getUserData().get(0).getFirstname().equals("")) {
                        loadEditProfileActivity();
                    } else {
                        loadMainActivity();
                    }
                }
            }
            if (objUser.getStatus().equals("Failed")) {
                // A Failed status clears the saved login details and shows the server message on
                // the enabled retry button.
                TrackMyThoughtPreference.getInstance(ActivitySplash.this).removeUserLoginDetails();
                btnNote.setText(objUser.getMsg());
                btnNote.setEnabled(true);
            }
        }

        @Override
        public void onError() {
            if (!ConnectionDetector.isConnectingToInternet(ActivitySplash.this)) {
                btnNote.setText(R.string.no_internet_connection);
                btnNote.setEnabled(true);
            } else {
                btnNote.setText(R.string.server_issue);
                btnNote.setEnabled(true);
            }
        }
    };


    /**
     * Compares the server's token with the one in the preferences. With none stored, Firebase is
     * initialised and subscribed to the app topic. With a stored one that differs, the stored
     * token is sent to the server. Equal tokens cause no request.
     */
    private void sendFCMTokenToServer(String strFCMToken) {
        String FCMToken = TrackMyThoughtPreference.getInstance(getApplicationContext()).getFCMToken();
        if (FCMToken.isEmpty()) {
            FirebaseApp.initializeApp(this);
            FirebaseMessaging.getInstance().subscribeToTopic(Constant.pust_TMTSubscribeTopic);
        } else {
            if (!strFCMToken.equals(FCMToken)) {
                String device_id = TrackMyThoughtPreference.getInstance(ActivitySplash.this).getDeviceId();
                String strUrl = Constant.getUrlUpdateFCMToken(device_id, FCMToken);
                TaskResponseWithoutDialog taskResponse = new TaskResponseWithoutDialog(getApplicationContext(), strUrl, loadingInterFaceResponseFCM);
                taskResponse.execute();
            }
        }
    }

    /**
     * Neither method acts on the reply, so the token update has no effect on the start-up chain.
     */
    CommanInterface.LoadingInterFaceResponse loadingInterFaceResponseFCM = new CommanInterface.LoadingInterFaceResponse() {
        @Override
        public void onSuccess(Response objResponse) {
            if (objResponse.getStatus().equals("Success")) {
            }
        }

        @Override
        public void onError() {
        }
    };
}
