/*
 * Shows the user's referral id and points and lets them share an invite link tagged with that id.
 * onCreate fetches the user record by the stored user id. The success callback saves the record to
 * preferences and fills the labels by reading back from preferences. The invite button also reads
 * the reference id from preferences, so it uses whatever was last saved there.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.task.TaskUser;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.SendMail;

public class ActivityInvite extends Activity implements View.OnClickListener {

    private TextView txtHeader, txtReferencesId, txtTotalReferences, txtNote;

    private ImageButton imgbtnFB;
    private Button btnInvite;
    private ImageButton imgbtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText("Invite Your Friends");
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);

        txtReferencesId = (TextView) findViewById(R.id.txtReferencesId);
        txtTotalReferences = (TextView) findViewById(R.id.txtTotalReferences);
        txtNote = (TextView) findViewById(R.id.txtNote);
        btnInvite = (Button) findViewById(R.id.btnInvite);
        btnInvite.setOnClickListener(this);

        // The two labels keep their layout text until this fetch succeeds.
        loadUserDetail();
    }


    private void loadUserDetail() {
        // The URL is built from the user id already held in preferences.
        String strUrl = Constant.getUrlUserInfo(TrackMyThoughtPreference.getInstance(ActivityInvite.this).getUserId());
        TaskUser taskUser = new TaskUser(ActivityInvite.this, strUrl, loadingInterFaceUser);
        taskUser.execute();
    }


    CommanInterface.LoadingInterFaceUser loadingInterFaceUser = new CommanInterface.LoadingInterFaceUser() {
        @Override
        public void onSuccess(User objUser) {
            // Saving comes first because both labels read their values back from preferences
            // rather than from objUser.
            TrackMyThoughtPreference.getInstance(ActivityInvite.this).saveUserLoginDetails(objUser);
            txtReferencesId.setText("Your Id: " + TrackMyThoughtPreference.getInstance(ActivityInvite.this).getReferenceID());
            txtTotalReferences.setText("Your Total Points: " + TrackMyThoughtPreference.getInstance(ActivityInvite.this).getRedeemPoints());
        }

        @Override
        public void onError() {
            // Reports offline and server failures with different messages; the labels are left
            // unchanged.
            if (!ConnectionDetector.isConnectingToInternet(ActivityInvite.this)) {
                FireToast.makeToast(ActivityInvite.this, getResources().getString(R.string.no_internet_connection));
            } else {
                FireToast.makeToast(ActivityInvite.this, getResources().getString(R.string.server_issue));
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInvite:
                // If the fetch has not finished yet, this shares the reference id saved earlier.
                SendMail.sendShare(ActivityInvite.this, Constant.intentShareAppLink(TrackMyThoughtPreference.getInstance(ActivityInvite.this).getReferenceID()));
                break;
            case R.id.imgbtnBack:
                finish();
                break;
        }
    }
}
