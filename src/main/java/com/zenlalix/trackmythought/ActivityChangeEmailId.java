/*
 * Lets the user request a change of the account email address. onClick validates two entry fields,
 * builds a request URL from the new address plus the stored user and device ids, and runs it
 * through a TaskResponse. The task reports back to the loadingInterFaceResponse field, which
 * either shows the server's message and closes the screen or shows that message as an error on the
 * first field. The same onClick also handles the back button.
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

public class ActivityChangeEmailId extends Activity implements View.OnClickListener{


    /**
     * Read from Constant.DEBUG when the activity is created; it is only passed to Logger.logD
     * along with the request URL.
     */
    private Boolean DEBUG = Constant.DEBUG;
    private ImageButton imgbtnBack;
    private TextView txtHeader;
    private Button btnResendCode, btnSubmit;
    private EditText edtEmailid, edtConfirmEmailId;

    /**
     * Replaced by a new task on every submit that passes validation.
     */
    private TaskResponse mAuthTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_emailid);

        imgbtnBack = (ImageButton)findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);

        txtHeader=(TextView)findViewById(R.id.txtHeader);
        txtHeader.setText("Reset Emailid");

        edtEmailid=(EditText)findViewById(R.id.edtEmailId);
        edtConfirmEmailId=(EditText)findViewById(R.id.edtConfirmEmailId);

        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This runs for any tapped control, back included, so an old error on the first field is
        // cleared before the checks run again.
        edtEmailid.setError(null);

        String strEmailid = edtEmailid.getText().toString().trim();
        String strConfirmEmailId = edtConfirmEmailId.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;

        switch(v.getId()){
            case R.id.btnSubmit:
                // The checks run in order and stop at the first failure, so each tap marks at most
                // one field: empty first field, empty confirm field, invalid first address,
                // invalid confirm address, then mismatch.
                if (TextUtils.isEmpty(strEmailid)) {
                    edtEmailid.setError(getString(R.string.error_field_required));
                    focusView = edtEmailid;
                    cancel = true;
                }else if(TextUtils.isEmpty(strConfirmEmailId)) {
                    edtConfirmEmailId.setError(getString(R.string.error_field_required));
                    focusView = edtConfirmEmailId;
                    cancel = true;
                }else if (!Constant.isEmailValid(strEmailid)) {
                    edtEmailid.setError(getString(R.string.error_invalid_email));
                    focusView = edtEmailid;
                    cancel = true;
                }else if(!Constant.isEmailValid(strConfirmEmailId)){
                    edtConfirmEmailId.setError(getString(R.string.error_invalid_email));
                    focusView = edtConfirmEmailId;
                    cancel = true;
                }else if (!strEmailid.equals(strConfirmEmailId)) {
                    edtConfirmEmailId.setError(getString(R.string.error_mismatch_email));
                    focusView = edtConfirmEmailId;
                    cancel = true;
                }

                if (cancel) {
                    // Every branch that sets cancel also sets focusView, so it is not null here.
                    focusView.requestFocus();
                }else{

                    String strUserid = TrackMyThoughtPreference.getInstance(this).getUserId();
                    String device_id = TrackMyThoughtPreference.getInstance(this).getDeviceId();
                    // Only the new address goes into the request; the confirm field is used only
                    // for the local checks.
                    String strSubmit = Constant.getUrlEmailIdChangeRequest(strEmailid, strUserid, device_id);
                    Logger.logD(strSubmit, DEBUG);
                    // The task gets the URL and the shared callback object, and its outcome comes
                    // back through onSuccess or onError below.
                    mAuthTask = new TaskResponse(this, strSubmit, loadingInterFaceResponse);
                    mAuthTask.execute();
                }
                break;
            case R.id.imgbtnBack:
                finish();
                break;
        }
    }

    CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse = new CommanInterface.LoadingInterFaceResponse() {

        @Override
        public void onSuccess(Response objResponse) {

            // The status must equal "Success" exactly, case included. Any other value puts the
            // server's message on the email field and keeps the screen open.
            if (objResponse.getStatus().equals("Success")) {
                FireToast.makeToast(ActivityChangeEmailId.this,
                        objResponse.getMsg());
                finish();
            } else {
                edtEmailid.setError(objResponse.getMsg());
                edtEmailid.requestFocus();
            }
        }

        @Override
        public void onError() {

            // A toast appears only when the device has no connection; other failures show nothing.
            if (!ConnectionDetector
                    .isConnectingToInternet(ActivityChangeEmailId.this)) {
                FireToast
                        .makeToast(
                                ActivityChangeEmailId.this,
                                getResources()
                                        .getString(
                                                R.string.no_internet_connection));
            }
        }
    };
}
