/*
 * Checks that the name field is not empty, then builds the request URL from the user id stored in
 * preferences and the typed name. It runs TaskResponse with a callback that toasts the server's
 * message and closes the form when the status is "Success". On failure the callback chooses
 * between a no-connection toast and a server-problem toast.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.task.TaskResponse;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;

/**
 * Form that registers a new organisation on the server for the signed-in user, who becomes its
 * admin.
 */
public class ActivityRegOrganisation extends Activity implements View.OnClickListener {

    private ImageButton imgbtnBack;
    private TextView txtHeader;
    private EditText edtOrgName;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_organisation);

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText("Register Organisation");
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);

        edtOrgName = (EditText) findViewById(R.id.edtOrgName);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Clears any earlier error first, so a message from a previous try does not linger
                // once the user submits again.
                edtOrgName.setError(null);
                String strOrgName = edtOrgName.getText().toString();
                // TextUtils.isEmpty counts only null or zero length as empty. A name made only of
                // spaces passes and is sent as typed.
                if (TextUtils.isEmpty(strOrgName)) {
                    edtOrgName.setError(getString(R.string.error_field_required));
                    edtOrgName.requestFocus();
                } else {
                    String strUrl = Constant.getUrlRegOrganisation(TrackMyThoughtPreference.getInstance(ActivityRegOrganisation.this).getUserId(), strOrgName);
                    Logger.logD(strUrl, Constant.DEBUG);
                    // The task reports back only through loadingInterFaceResponse. Nothing else on
                    // this screen changes until one of its two methods runs.
                    TaskResponse taskResponse = new TaskResponse(ActivityRegOrganisation.this, strUrl, loadingInterFaceResponse);
                    taskResponse.execute();
                }
                break;
            case R.id.imgbtnBack:
                finish();
                break;
        }
    }

    /**
     * Created as a field when the activity is built, so it already exists when onClick passes it
     * to the task.
     */
    CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse = new CommanInterface.LoadingInterFaceResponse() {
        @Override
        public void onSuccess(Response response) {
            // The toast is shown for both outcomes, before the status is checked.
            FireToast.makeToast(ActivityRegOrganisation.this, response.getMsg());
            // The match is exact and case-sensitive, so "success" or "SUCCESS" would take the
            // error branch.
            if (response.getStatus().equals("Success")) {
                finish();
            } else {
                // Any other status keeps the form open with the server's message on the field.
                edtOrgName.setError(response.getMsg());
            }
        }

        @Override
        public void onError() {
            // Connectivity is tested when the error is reported, not when the request was sent.
            // The toast therefore reflects the state at callback time.
            if (!ConnectionDetector.isConnectingToInternet(ActivityRegOrganisation.this)) {
                FireToast.makeToast(ActivityRegOrganisation.this, getResources().getString(R.string.no_internet_connection));
            } else {
                FireToast.makeToast(ActivityRegOrganisation.this, getResources().getString(R.string.server_issue));
            }
        }
    };
}
