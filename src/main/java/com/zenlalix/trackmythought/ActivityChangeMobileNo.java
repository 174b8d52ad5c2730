/*
 * Lets a user replace their account's mobile number in three stages: the chosen country code and
 * typed number are checked with the app's server, Firebase SMS verification runs on that number,
 * and a successful Firebase sign-in with it sends the old and new numbers to the server. Control
 * passes from onClick through the server-check callback into PhoneAuthProvider, whose callbacks
 * feed the updateUI state switch; only the STATE_SIGNIN_SUCCESS branch calls UpdateMobileNo. The
 * country code, verification id, resend token and in-progress flag are shared fields, set by the
 * spinner and Firebase callbacks and read by the button handlers. Firebase is signed out in
 * onCreate so the first onStart shows the initialized state, and the server's success reply signs
 * out again before the screen closes.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.database.DatabaseCountry;
import com.zenlalix.trackmythought.model.CountryData;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.task.TaskResponse;
import com.zenlalix.trackmythought.task.TaskUser;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click and spinner listener, so the buttons, the back arrow and the country
 * spinner all report to onClick and onItemSelected.
 */
public class ActivityChangeMobileNo extends Activity implements View.OnClickListener ,AdapterView.OnItemSelectedListener {

    /**
     * Bundle keys for the two values kept across recreation: the in-progress flag and the chosen
     * dialling code.
     */
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";
    private static final String KEY_COUNTRY_CODE = "key_country_code";
    /**
     * Values for updateUI; each picks one branch of its switch, and STATE_SIGNIN_SUCCESS is the
     * only one that sends the update to the server.
     */
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_CODE_SENT = 2;
    private static final int STATE_VERIFY_FAILED = 3;
    private static final int STATE_VERIFY_SUCCESS = 4;
    private static final int STATE_SIGNIN_FAILED = 5;
    private static final int STATE_SIGNIN_SUCCESS = 6;

    private FirebaseAuth mAuthFirebaseAuth;
    private TaskUser mAuthTask = null;
    private Boolean DEBUG= Constant.DEBUG;
    private ImageButton imgbtnBack ;
    private TextView txtHeader;
    /**
     * Set when a verification request is sent and cleared only by the completed or failed
     * callbacks; onCodeSent leaves it set, so a screen recreated while waiting for the SMS
     * restarts verification in onStart.
     */
    private boolean mVerificationInProgress = false;
    /**
     * Set by onCodeSent and paired with the typed code in verifyPhoneNumberWithCode; it stays null
     * until a code has been sent, which the verify button checks.
     */
    private String mVerificationId;
    /**
     * Token from onCodeSent that lets the resend button ask Firebase for a fresh SMS to the same
     * number.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    private ViewGroup linPhone_auth_fields;
    private ViewGroup linAskPhoneNo;
    private ViewGroup linVerifyView;
    private EditText edtPhoneNumber;
    private EditText edtVerificationCode;
    private Button btnStartVerification;
    private Button btnVerifyPhone;
    private Button btnResendCode;

    private Spinner spnCountryCode;
    private EditText edtCountryCode;

    // List data
    private ArrayList<CountryData> listCountryDatas ;
    /**
     * Marks the first onItemSelected call after the adapter is set, which is used to preselect the
     * network's country rather than accept position 0.
     */
    private boolean loadFirstTime;
    /**
     * Dialling code digits without the plus sign, such as 91; empty until a country is matched or
     * picked, and joined into the full number by getPhonoNoWithCountryCode.
     */
    private String strCountryCode="";


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobileno);

        // Button click listeners

        imgbtnBack= (ImageButton)findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);
        txtHeader= (TextView)findViewById(R.id.txtHeader);
        txtHeader.setText("Reset Mobile No");

        // Restore instance state
        if (savedInstanceState != null) {
            // The framework calls onRestoreInstanceState only after onStart, so restoring here
            // lets onStart see the saved flag and country code.
            onRestoreInstanceState(savedInstanceState);
        }

        linPhone_auth_fields = (LinearLayout)findViewById(R.id.linPhone_auth_fields);
        linAskPhoneNo = (RelativeLayout)findViewById(R.id.linAskPhoneNo);
        linVerifyView = (LinearLayout)findViewById(R.id.linVerifyView);
        // The code-entry view stays hidden until the server check lets the number through.
        linVerifyView.setVisibility(View.GONE);

        edtPhoneNumber = (EditText) findViewById(R.id.edtPhoneNumber);
        edtVerificationCode = (EditText) findViewById(R.id.edtVerificationCode);
        btnStartVerification = (Button) findViewById(R.id.btnStartVerification);
        btnVerifyPhone = (Button) findViewById(R.id.btnVerifyPhone);
        btnResendCode = (Button) findViewById(R.id.btnResendCode);

        btnStartVerification.setOnClickListener(this);
        btnVerifyPhone.setOnClickListener(this);
        btnResendCode.setOnClickListener(this);

        spnCountryCode = (Spinner)  findViewById(R.id.spnCountryCode);
        spnCountryCode.setOnItemSelectedListener(this);
        edtCountryCode = (EditText)findViewById(R.id.edtCountryCode);
        // Display-only copy of the spinner's choice, such as +91; onClick still reads it to check
        // that a country was chosen.
        edtCountryCode.setEnabled(false);

        listCountryDatas = new ArrayList<CountryData>();

        loadCountryCode();

        mAuthFirebaseAuth = FirebaseAuth.getInstance();
        // Starting signed out makes onStart's updateUI(currentUser) land in STATE_INITIALIZED
        // instead of treating an existing session as a finished change.
        mAuthFirebaseAuth.signOut();

        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Reached when Firebase verifies without the user typing the code (instant or
                // auto-retrieved SMS); the credential is shown and signed in directly, skipping
                // the verify button.
                Logger.logD("onVerificationCompleted:" + credential,DEBUG);
                mVerificationInProgress = false;

                // Update the UI and attempt sign in with the phone credential
                updateUI(STATE_VERIFY_SUCCESS, credential);
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Logger.logD("onVerificationFailed:" + e ,DEBUG);
                mVerificationInProgress = false;

                // Only these two failure types get their own message; every failure ends in
                // STATE_VERIFY_FAILED, which re-enables all controls.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    edtPhoneNumber.setError("Invalid phone number.");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Snackbar.make(findViewById(android.R.id.content), "Quota exceeded.",
                            Snackbar.LENGTH_SHORT).show();
                }

                updateUI(STATE_VERIFY_FAILED);
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                Logger.logD("onCodeSent:" + verificationId ,DEBUG);

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                mResendToken = token;

                // Enables the code field and the verify and resend buttons so the user can enter
                // the SMS code.
                updateUI(STATE_CODE_SENT);
            }
        };

        }
    /**
     * Joins the stored digits and the number text, so code 91 and number 9876543210 give
     * +919876543210.
     */
    private String getPhonoNoWithCountryCode(){
        return "+"+strCountryCode+edtPhoneNumber.getText().toString();
    }
    private void loadCountryCode(){
        // Set before the adapter is attached so the selection callback the spinner fires for it is
        // treated as the initial preselection.
        loadFirstTime = true;
        // Names are added in the same order as listCountryDatas, so a spinner position indexes
        // straight into that list.
        listCountryDatas.addAll(DatabaseCountry.getCountryDataArraylist(this));

        // Spinner Drop down elements
        List<String> CountryName = new ArrayList<String>();
        for (int i = 0; i < listCountryDatas.size(); i++) {
            CountryName.add(listCountryDatas.get(i).getCountry_name());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, CountryName);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCountryCode.setAdapter(dataAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuthFirebaseAuth.getCurrentUser();
        // After the sign-out in onCreate this is normally null and gives STATE_INITIALIZED; a user
        // still signed in, as after a server update that did not return Success, goes to
        // STATE_SIGNIN_SUCCESS and the update is sent again.
        updateUI(currentUser);

        // This resumes a verification interrupted by recreation, but only when the number field is
        // not empty. The country code comes back from the saved state, and the code view is shown
        // again.
        if (mVerificationInProgress && validatePhoneNumber()) {
            startPhoneNumberVerification(getPhonoNoWithCountryCode());
            linAskPhoneNo.setVisibility(View.GONE);
            linVerifyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, mVerificationInProgress);
        outState.putString(KEY_COUNTRY_CODE, strCountryCode);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mVerificationInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
        // Falls back to an empty code when none was saved.
        strCountryCode = savedInstanceState.getString(KEY_COUNTRY_CODE, "");
    }

    private void startPhoneNumberVerification(String phoneNumber) {
        Logger.logD("startPhoneNumberVerification : "+phoneNumber , Constant.DEBUG);
        // Firebase answers through mCallbacks with onCodeSent, onVerificationCompleted or
        // onVerificationFailed; the callbacks are bound to this activity, and the 60-second value
        // is the timeout for automatic verification.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks

        // Set after the request so onSaveInstanceState records it.
        mVerificationInProgress = true;
    }

    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        Logger.logD("resendVerificationCode : "+phoneNumber , Constant.DEBUG);
        // Same request as startPhoneNumberVerification plus the token from onCodeSent, which
        // forces a new SMS; the in-progress flag is left as it is.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }

    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        // The verification id ties the typed code to the SMS Firebase sent; a wrong code only
        // shows up when the sign-in fails.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithPhoneAuthCredential(credential);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The listener is registered against this activity, so it is removed when the activity
        // stops; success moves to STATE_SIGNIN_SUCCESS, which starts the server update.
        mAuthFirebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Logger.logD("signInWithCredential:success" ,DEBUG);

                            FirebaseUser user = task.getResult().getUser();
                            updateUI(STATE_SIGNIN_SUCCESS, user);
                        } else {
                            Logger.logD("signInWithCredential:failure" + task.getException() ,DEBUG);
                            // Only an invalid-credential error marks the code field; other
                            // failures just show the sign-in failed toast.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                edtVerificationCode.setError("Invalid code.");
                            }
                            updateUI(STATE_SIGNIN_FAILED);
                        }
                    }
                });
    }


    private void signOut() {
        // Called once the server has accepted the new number; clearing the Firebase session keeps
        // a later onStart from sending the update again.
        mAuthFirebaseAuth.signOut();
        updateUI(STATE_INITIALIZED);
    }

    private void updateUI(int uiState) {
        // Takes the user from the live Firebase session, which stays null until sign-in succeeds,
        // so these states keep the phone fields visible.
        updateUI(uiState, mAuthFirebaseAuth.getCurrentUser(), null);
    }

    private void updateUI(FirebaseUser user) {
        if (user != null) {
            updateUI(STATE_SIGNIN_SUCCESS, user);
        } else {
            updateUI(STATE_INITIALIZED);
        }
    }

    private void updateUI(int uiState, FirebaseUser user) {
        updateUI(uiState, user, null);
    }

    private void updateUI(int uiState, PhoneAuthCredential cred) {
        // Passes a null user, so the phone fields stay visible while the verified credential is
        // shown.
        updateUI(uiState, null, cred);
    }

    /**
     * Each state sets which inputs are enabled and may show a status toast; the user argument
     * alone then decides whether the phone fields are shown, or hidden and cleared.
     */
    private void updateUI(int uiState, FirebaseUser user, PhoneAuthCredential cred) {
        switch (uiState) {
            case STATE_INITIALIZED:
                // Initialized state, show only the phone number field and start button
                enableViews(btnStartVerification, edtPhoneNumber);
                disableViews(btnVerifyPhone, btnResendCode, edtVerificationCode);
                break;
            case STATE_CODE_SENT:
                // Code sent state, enable the verification field and the verify and resend buttons
                enableViews(btnVerifyPhone, btnResendCode, edtPhoneNumber,edtVerificationCode);
                disableViews(btnStartVerification);
                FireToast.makeToast(this,getString(R.string.status_code_sent));
                break;
            case STATE_VERIFY_FAILED:
                // Verification has failed, show all options
                enableViews(btnStartVerification, btnVerifyPhone, btnResendCode, edtPhoneNumber,
                        edtVerificationCode);
                FireToast.makeToast(this,getString(R.string.status_verification_failed));
                break;
            case STATE_VERIFY_SUCCESS:
                disableViews(btnStartVerification, btnVerifyPhone, btnResendCode, edtPhoneNumber,
                        edtVerificationCode);

                // Set the verification text based on the credential
                FireToast.makeToast(this,getString(R.string.status_verification_succeeded));
                // A number verified instantly has a credential without an SMS code, so placeholder
                // text is shown instead.
                if (cred != null) {
                    if (cred.getSmsCode() != null) {
                        edtVerificationCode.setText(cred.getSmsCode());
                    } else {
                        edtVerificationCode.setText(R.string.instant_validation);
                    }
                }
                break;
            case STATE_SIGNIN_FAILED:
                // Controls are left as they were, so the user can retype the code and press verify
                // again.
                FireToast.makeToast(this,getString(R.string.status_sign_in_failed));
                break;
            case STATE_SIGNIN_SUCCESS:
                // Signed in with the new number, send it to the server
                Logger.logD("STATE_SIGNIN_SUCCESS: mAuthFirebaseAuth: "+ mAuthFirebaseAuth.getCurrentUser().getPhoneNumber(),DEBUG );
                Logger.logD("STATE_SIGNIN_SUCCESS getPhonoNoWithCountryCode:  "+getPhonoNoWithCountryCode() ,DEBUG);
                // Reads the number from the live Firebase session rather than the user argument;
                // Firebase gives it with a leading plus, such as +919876543210, which
                // UpdateMobileNo strips.
                UpdateMobileNo(mAuthFirebaseAuth.getCurrentUser().getPhoneNumber());
                break;
        }

        // Decided apart from the switch; both callers of STATE_SIGNIN_SUCCESS pass a non-null
        // user, so the fields are hidden and cleared after the update request is sent.
        if (user == null) {
            // Signed out
            linPhone_auth_fields.setVisibility(View.VISIBLE);
        } else {
            // Signed in
            linPhone_auth_fields.setVisibility(View.GONE);
            // Re-enabled before clearing, since STATE_VERIFY_SUCCESS had disabled both fields.
            enableViews( edtPhoneNumber, edtVerificationCode);
            edtPhoneNumber.setText(null);
            edtVerificationCode.setText(null);
        }
    }

    /**
     * Rejects only an empty field and flags it with an error; onStart uses it before resuming
     * verification.
     */
    private boolean validatePhoneNumber() {
        String phoneNumber = edtPhoneNumber.getText().toString();
        boolean valid = true;
        if (TextUtils.isEmpty(phoneNumber)) {
            edtPhoneNumber.setError(getString(R.string.error_incorrect_mobileno));
            valid = false;
        }
        return valid;
    }

    /**
     * Varargs helpers so each state can toggle any number of controls in one call.
     */
    private void enableViews(View... views) {
        for (View v : views) {
            v.setEnabled(true);
        }
    }

    private void disableViews(View... views) {
        for (View v : views) {
            v.setEnabled(false);
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The first call comes from attaching the adapter: the network country ISO is matched
        // against each entry and that entry is selected, which fires a second callback through the
        // else branch unless it was already selected. With no match nothing is filled in until the
        // user picks a country.
        if(loadFirstTime){
            // Preselect the country of the current network
            for (int i = 0; i < listCountryDatas.size(); i++) {
                if(ApplicationTrackMyThought.getNetworkCountryIso().equalsIgnoreCase(listCountryDatas.get(i).getIso())) {
                    edtCountryCode.setText("+" + listCountryDatas.get(i).getPhonecode());
                    strCountryCode = listCountryDatas.get(i).getPhonecode();
                    spnCountryCode.setSelection(i);
                    break;
                }
            }
            loadFirstTime = false;
        }else {
            // A user pick copies that entry's code to both the display field, with a plus, and
            // strCountryCode.
            edtCountryCode.setText("+" + listCountryDatas.get(position).getPhonecode());
            strCountryCode = listCountryDatas.get(position).getPhonecode();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // Errors are cleared on every click so messages from an earlier attempt don't linger.
        edtPhoneNumber.setError(null);
        edtCountryCode.setError(null);

        String strMobileNo=edtPhoneNumber.getText().toString().trim();
        // This local shadows the field and holds the display text such as +91; it is only used to
        // check that a country was chosen.
        String strCountryCode=edtCountryCode.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;
        switch (v.getId()) {
            // Checks run in order: a country is chosen, the number is digits only (isDigitsOnly is
            // true for an empty string, so an empty number reaches the isEmpty check), then
            // Constant.isCheckLengthGreater with 5; anything with a non-digit, including a typed
            // plus, gets the incorrect-number error.
            case R.id.btnStartVerification:
                // Validate Country Code
                if (strCountryCode.equals("")) {
                    edtCountryCode.setError(getString(R.string.error_select_country));
                    focusView = edtCountryCode;
                    cancel = true;
                } else if (TextUtils.isDigitsOnly(strMobileNo)) {
                    // Check for a valid mobile number
                    if (TextUtils.isEmpty(strMobileNo)) {
                        edtPhoneNumber.setError(getString(R.string.error_field_required));
                        focusView = edtPhoneNumber;
                        cancel = true;
                    } else if (!Constant.isCheckLengthGreater(strMobileNo, 5)) {
                        edtPhoneNumber.setError(getString(R.string.error_incorrect_mobileno));
                        focusView = edtPhoneNumber;
                        cancel = true;
                    }
                } else {
                    edtPhoneNumber.setError(getString(R.string.error_incorrect_mobileno));
                    focusView = edtPhoneNumber;
                    cancel = true;
                }

                if (cancel) {
                    // There was an error; don't submit and focus the first
                    // form field with an error.
                    focusView.requestFocus();
                } else {
                    // Drops the leading plus from the full number, so +91 and 9876543210 give
                    // 919876543210 for the server check.
                    String strMobile =getPhonoNoWithCountryCode().substring(1,getPhonoNoWithCountryCode().length());

                    String strSubmit = Constant.getUrlisMobilenoAllreadyRegister(strMobile);
                    Logger.logD(strSubmit, DEBUG);
                    // The reply arrives in loadingInterFaceResponse, which alone decides whether
                    // SMS verification starts.
                    TaskResponse mAuthTask = new TaskResponse(ActivityChangeMobileNo.this, strSubmit, loadingInterFaceResponse);
                    mAuthTask.execute();
                }

                break;
            case R.id.btnVerifyPhone:
                String code = edtVerificationCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    edtVerificationCode.setError("Cannot be empty.");
                    return;
                }
                // No code has been sent yet (verification failed first), so there is nothing to
                // check the code against.
                if (mVerificationId == null) {
                    FireToast.makeToast(this,getString(R.string.status_verification_failed));
                    return;
                }
                verifyPhoneNumberWithCode(mVerificationId, code);
                break;
            case R.id.btnResendCode:
                // Uses the number as currently typed and the token saved by onCodeSent.
                resendVerificationCode(getPhonoNoWithCountryCode(), mResendToken);
                break;
            case R.id.imgbtnBack:
                // Closes the screen without changing the stored number.
                finish();
                break;
            default:
                break;
        }
    }



    /**
     * Handles the server's answer to the registration check: a status of exactly Success keeps the
     * user on the number field with the server's message as its error, and any other status shows
     * the message, starts SMS verification and swaps to the code view.
     */
    CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse=new CommanInterface.LoadingInterFaceResponse() {

        @Override
        public void onSuccess(final Response objResponse) {
            if (objResponse.getStatus().equals("Success")) {
                edtPhoneNumber.setError(objResponse.getMsg());
            }else {
                FireToast.makeToast(ActivityChangeMobileNo.this,objResponse.getMsg());
                startPhoneNumberVerification(getPhonoNoWithCountryCode());
                linAskPhoneNo.setVisibility(View.GONE);
                linVerifyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError() {
            // Only a lost connection is reported; other errors leave the screen unchanged.
            if(!ConnectionDetector.isConnectingToInternet(ActivityChangeMobileNo.this)){
                FireToast.makeToast(ActivityChangeMobileNo.this,getResources().getString(R.string.no_internet_connection));
            }
        }
    };

    /**
     * Sends the old number from preferences, the verified new number, the user id and the device
     * id in one request; the new number loses its leading plus, so +919876543210 becomes
     * 919876543210, the same form used in the registration check.
     */
    private void UpdateMobileNo(String strMobileNo){

        String strOldMobileNo= TrackMyThoughtPreference.getInstance(this).getUserMobileNo();
        String strNewMobile =strMobileNo.substring(1,strMobileNo.length());
        String strUserid= TrackMyThoughtPreference.getInstance(this).getUserId();
        String device_id=TrackMyThoughtPreference.getInstance(this).getDeviceId();
        String strUrl= Constant.getUrlupdateMobileNoRequest(strOldMobileNo,strNewMobile,strUserid,device_id);

        Logger.logD("registerLoginByMobile : "+strUrl , Constant.DEBUG);
        // The reply arrives in loadingInterFaceUser.
        TaskUser taskUser=new TaskUser(ActivityChangeMobileNo.this,strUrl,loadingInterFaceUser);
        taskUser.execute();

    }
    /**
     * Ends the flow: on Success the Firebase session is cleared, the returned user is saved over
     * the stored login details, the profile-update flag is raised and the screen closes; otherwise
     * only the message is shown and the Firebase session is kept.
     */
    CommanInterface.LoadingInterFaceUser loadingInterFaceUser=new CommanInterface.LoadingInterFaceUser() {
        @Override
        public void onSuccess(final User objUser) {
            if (objUser.getStatus().equals("Success")) {
                signOut();
                FireToast.makeToast(ActivityChangeMobileNo.this,objUser.getMsg());
                TrackMyThoughtPreference.getInstance(ActivityChangeMobileNo.this).saveUserLoginDetails(objUser);
                ConstantFileDownload.ActivityProfileUpdate=true;
                finish();
            }else {
                FireToast.makeToast(ActivityChangeMobileNo.this,objUser.getMsg());
            }

        }

        // Nothing is done here, so the screen stays as it was and Firebase stays signed in.
        @Override
        public void onError() {

        }
    };
}
