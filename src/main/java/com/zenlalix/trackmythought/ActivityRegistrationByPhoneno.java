/*
 * Runs phone-number registration: the user picks a country, which is preselected from the network
 * country ISO, and enters a number. Firebase phone auth then sends or auto-retrieves an SMS code,
 * turns it into a credential and signs in. The mCallbacks object and onClick drive a small state
 * machine, and every updateUI overload ends in the three-argument version that renders it. Once
 * Firebase reports a signed-in user, the number is registered with the app server, the Firebase
 * session is signed out, the returned user is saved to preferences and an admin-permission request
 * follows. That second reply refreshes language labels, syncs the FCM token and, on "Success",
 * opens the terms screen after a one-second delay.
 */
package com.zenlalix.trackmythought;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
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
import com.zenlalix.trackmythought.database.DatabaseLanguage;
import com.zenlalix.trackmythought.model.CountryData;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.task.TaskLanguage;
import com.zenlalix.trackmythought.task.TaskRegistration;
import com.zenlalix.trackmythought.task.TaskResponseWithoutDialog;
import com.zenlalix.trackmythought.task.TaskUser;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Registration using Firebase phone number authentication.
 */
public class ActivityRegistrationByPhoneno extends AppCompatActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    private TextView txtHeader, txtAgreeTerms;
    private ImageButton imgbtnBack;

    /**
     * Passed to every Logger.logD call so debug output follows the Constant.DEBUG switch.
     */
    private Boolean DEBUG = Constant.DEBUG;
    private TextView txtDetail;
    /**
     * UI states understood by the switch in updateUI(int, FirebaseUser, PhoneAuthCredential); any
     * other value only runs the signed-in/signed-out block.
     */
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_CODE_SENT = 2;
    private static final int STATE_VERIFY_FAILED = 3;
    private static final int STATE_VERIFY_SUCCESS = 4;
    private static final int STATE_SIGNIN_FAILED = 5;
    private static final int STATE_SIGNIN_SUCCESS = 6;
    /**
     * Delay in milliseconds before loadTermsConditionsActivity opens the terms screen.
     */
    private long splashDelay_after_permission = 1000;
    /**
     * Positions match the spinner adapter, because loadCountryCode builds the name list from this
     * list in the same order, so a spinner position indexes straight into it.
     */
    private ArrayList<CountryData> listCountryDatas;
    /**
     * True from loadCountryCode until the first onItemSelected event, which is used to preselect
     * the network country instead of taking the spinner's default position.
     */
    private boolean loadFirstTime;
    private FirebaseAuth mAuthFirebaseAuth;

    /**
     * Bundle keys for the two values saved in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";
    private static final String KEY_COUNTRY_CODE = "key_country_code";
    /**
     * Set after verifyPhoneNumber is started and cleared only by onVerificationCompleted and
     * onVerificationFailed. It stays true after onCodeSent, so a recreated activity restarts
     * verification in onStart.
     */
    private boolean mVerificationInProgress = false;
    /**
     * Filled by onCodeSent and paired with the typed code in verifyPhoneNumberWithCode; it stays
     * null until a code has been sent.
     */
    private String mVerificationId;
    /**
     * Token from onCodeSent, handed back to verifyPhoneNumber by resendVerificationCode.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    private ViewGroup linPhone_auth_fields;
    private ViewGroup linSignedOutButtons;
    private ViewGroup linAskPhoneNo;
    private ViewGroup linVerifyView;
    private TextView txtStatus;
    private EditText edtPhoneNumber;
    private Button btnStartVerification;
    private EditText edtVerificationCode;
    private Button btnVerifyPhone;
    private Button btnResendCode;
    private Button btnSignOut;

    private Spinner spnCountryCode;
    private EditText edtCountryCode;
    /**
     * Dialing code digits without the leading plus, e.g. "91"; getPhonoNoWithCountryCode adds the
     * plus.
     */
    private String strCountryCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registered_by_phone_no);

        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(getString(R.string.title_activity_registration));

        // Restore instance state
        if (savedInstanceState != null) {
            // The framework restores state only after onStart, so restoring the flag and country
            // code here makes them available to the check in onStart.
            onRestoreInstanceState(savedInstanceState);
        }
        linPhone_auth_fields = (LinearLayout) findViewById(R.id.linPhone_auth_fields);

        linSignedOutButtons = (LinearLayout) findViewById(R.id.linSignedOutButtons);

        linAskPhoneNo = (RelativeLayout) findViewById(R.id.linAskPhoneNo);

        linVerifyView = (LinearLayout) findViewById(R.id.linVerifyView);
        // Stays hidden until updateUI(STATE_CODE_SENT) swaps it in for the phone-entry view.
        linVerifyView.setVisibility(View.GONE);


        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtDetail = (TextView) findViewById(R.id.txtDetail);

        txtAgreeTerms = (TextView) findViewById(R.id.txtAgreeTerms);

        edtPhoneNumber = (EditText) findViewById(R.id.edtPhoneNumber);
        edtVerificationCode = (EditText) findViewById(R.id.edtVerificationCode);
        btnStartVerification = (Button) findViewById(R.id.btnStartVerification);
        btnVerifyPhone = (Button) findViewById(R.id.btnVerifyPhone);
        btnResendCode = (Button) findViewById(R.id.btnResendCode);
        btnSignOut = (Button) findViewById(R.id.btnSignOut);

        btnStartVerification.setOnClickListener(this);
        btnVerifyPhone.setOnClickListener(this);
        btnResendCode.setOnClickListener(this);
        btnSignOut.setOnClickListener(this);

        spnCountryCode = (Spinner) findViewById(R.id.spnCountryCode); // Country Name
        spnCountryCode.setOnItemSelectedListener(this);

        edtCountryCode = (EditText) findViewById(R.id.edtCountryCode); // Country code
        // Read-only; onItemSelected fills it from the chosen country, and validatePhoneNumber
        // rejects the form while it is empty.
        edtCountryCode.setEnabled(false);

        listCountryDatas = new ArrayList<CountryData>();
        // Setting the adapter causes the first onItemSelected call, which loadFirstTime routes to
        // the network-country lookup.
        loadCountryCode();

        // Initialize Firebase Auth
        mAuthFirebaseAuth = FirebaseAuth.getInstance();

        // Initialize phone auth callbacks
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                Logger.logD("onVerificationCompleted:" + credential, DEBUG);

                // Cleared so onStart does not restart verification for an already verified number.
                mVerificationInProgress = false;

                // The overload with a credential passes a null user, so the phone fields stay
                // visible while the sign-in call below is pending.
                updateUI(STATE_VERIFY_SUCCESS, credential);

                // Automatic verification skips the code entry entirely and signs in directly with
                // the credential.
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {

                Logger.logD("onVerificationFailed:" + e, DEBUG);

                mVerificationInProgress = false;

                // Firebase reports a malformed number this way, so the error is attached to the
                // phone field; other failure types only get the generic failed status.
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
                Logger.logD("onCodeSent:" + verificationId, DEBUG);
                // The verification flag is not cleared here, because the process still waits for
                // the user to enter the code.
                mVerificationId = verificationId;
                mResendToken = token;

                updateUI(STATE_CODE_SENT);
            }
        };
    }

    private String getPhonoNoWithCountryCode() {
        // Uses the stored strCountryCode rather than the text of edtCountryCode, e.g. "91" and
        // "9876543210" give "+919876543210".
        return ("+" + strCountryCode + edtPhoneNumber.getText().toString());
    }

    private void loadCountryCode() { // List of country name and their code
        loadFirstTime = true;
        // The order returned by DatabaseCountry fixes the spinner positions used by
        // onItemSelected.
        listCountryDatas.addAll(DatabaseCountry.getCountryDataArraylist(ActivityRegistrationByPhoneno.this));
        List<String> CountryName = new ArrayList<String>();
        for (int i = 0; i < listCountryDatas.size(); i++) {
            CountryName.add(listCountryDatas.get(i).getCountry_name());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                CountryName);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCountryCode.setAdapter(dataAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuthFirebaseAuth.getCurrentUser();
        // An existing Firebase session maps to STATE_SIGNIN_SUCCESS, which immediately calls
        // RegisterByPhoneNo; without a session the form is reset to its initial state.
        updateUI(currentUser);

        // Restarts a verification interrupted by recreation, but only when the restored form still
        // passes validation.
        if (mVerificationInProgress && validatePhoneNumber()) {
            startPhoneNumberVerification(getPhonoNoWithCountryCode());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, mVerificationInProgress);
        // The country code is saved because the spinner handler that sets it may not have run
        // again when the activity comes back.
        outState.putString(KEY_COUNTRY_CODE, strCountryCode);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mVerificationInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
        strCountryCode = savedInstanceState.getString(KEY_COUNTRY_CODE, "");
    }

    private void startPhoneNumberVerification(String phoneNumber) {
        Logger.logD("startPhoneNumberVerification : " + phoneNumber, Constant.DEBUG);
        // Asks Firebase to send a code with a 60-second timeout. Binding to this activity ties the
        // callbacks to its lifecycle, and the results arrive in mCallbacks.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks

        // Set after the request is issued; onVerificationCompleted or onVerificationFailed clears
        // it again.
        mVerificationInProgress = true;
    }

    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        Logger.logD("resendVerificationCode : " + phoneNumber, Constant.DEBUG);
        // Same request as startPhoneNumberVerification plus the token from onCodeSent, which makes
        // Firebase resend the SMS for the existing attempt. It does not change
        // mVerificationInProgress.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }

    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        // Builds the credential from the id stored by onCodeSent and the code typed by the user,
        // then signs in exactly as automatic verification does.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithPhoneAuthCredential(credential);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuthFirebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // The listener is registered with this activity, so it is tied to the
                        // activity's lifecycle.
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Logger.logD("signInWithCredential:success", DEBUG);

                            // The success state reads the number from getCurrentUser, which is now
                            // this user.
                            FirebaseUser user = task.getResult().getUser();
                            updateUI(STATE_SIGNIN_SUCCESS, user);
                        } else {
                            // Sign in failed, display a message and update the UI
                            Logger.logD("signInWithCredential:failure" + task.getException(), DEBUG);
                            // A wrong or expired SMS code arrives as an invalid-credentials
                            // exception and is shown on the code field; all failures end in
                            // STATE_SIGNIN_FAILED.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                edtVerificationCode.setError("Invalid code.");
                            }
                            updateUI(STATE_SIGNIN_FAILED);
                        }
                    }
                });
    }

    private void signOut() {
        // The sign-out comes first, so updateUI(STATE_INITIALIZED) sees no current user and shows
        // the signed-out layout.
        mAuthFirebaseAuth.signOut();
        updateUI(STATE_INITIALIZED);
    }

    private void updateUI(int uiState) {
        // Takes the current Firebase user, so a live session keeps the signed-in layout whatever
        // the state.
        updateUI(uiState, mAuthFirebaseAuth.getCurrentUser(), null);
    }

    private void updateUI(FirebaseUser user) {
        // Chooses the state from the session alone: a user means STATE_SIGNIN_SUCCESS, which also
        // triggers server registration, and null means the initial form.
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
        // Passes a null user on purpose, so the signed-out layout is kept during automatic
        // verification.
        updateUI(uiState, null, cred);
    }

    /**
     * First applies the state-specific changes, then always applies the signed-in or signed-out
     * layout based on user, so that second block can override field states set above.
     */
    private void updateUI(int uiState, FirebaseUser user, PhoneAuthCredential cred) {
        switch (uiState) {
            case STATE_INITIALIZED:
                // Initialized state, show only the phone number field and start button
                enableViews(btnStartVerification, edtPhoneNumber);
                disableViews(btnVerifyPhone, btnResendCode, edtVerificationCode);
                // Clears any earlier status, e.g. the text left by a failed verification.
                txtDetail.setText(null);
                break;
            case STATE_CODE_SENT:
                // Code sent state, show the verification field
                linAskPhoneNo.setVisibility(View.GONE);
                linVerifyView.setVisibility(View.VISIBLE);
                // The phone field stays enabled so the user can correct the number and resend.
                enableViews(btnVerifyPhone, btnResendCode,
                        edtPhoneNumber, edtVerificationCode);
                disableViews(btnStartVerification);
                txtDetail.setText(R.string.status_code_sent);
                break;
            case STATE_VERIFY_FAILED:
                // Verification has failed, show all options
                enableViews(btnStartVerification, btnVerifyPhone, btnResendCode,
                        edtPhoneNumber, edtVerificationCode);
                // Re-enables every control because the user may retry from either step.
                txtDetail.setText(R.string.status_verification_failed);
                break;
            case STATE_VERIFY_SUCCESS:
                // Verification has succeeded, proceed to firebase sign in
                disableViews(btnStartVerification, btnVerifyPhone, btnResendCode,
                        edtPhoneNumber, edtVerificationCode);
                txtDetail.setText(R.string.status_verification_succeeded);

                // Set the verification text based on the credential
                if (cred != null) {
                    // A credential from auto-retrieval carries the SMS code, which is shown in the
                    // code field. Instant verification has no code, so a fixed label is shown
                    // instead.
                    if (cred.getSmsCode() != null) {
                        edtVerificationCode.setText(cred.getSmsCode());
                    } else {
                        edtVerificationCode.setText(R.string.instant_validation);
                    }
                }

                break;
            case STATE_SIGNIN_FAILED:
                // Leaves the controls enabled so the user can re-enter the code.
                txtDetail.setText(R.string.status_sign_in_failed);

                break;
            case STATE_SIGNIN_SUCCESS:
                // Register the signed-in phone number with the server
                Logger.logD("Logged mobile no: " + mAuthFirebaseAuth.getCurrentUser().getPhoneNumber(),
                        DEBUG);

                // Uses the session's number rather than the typed one; it is the E.164 form with a
                // leading plus, which RegisterByPhoneNo strips.
                RegisterByPhoneNo(mAuthFirebaseAuth.getCurrentUser().getPhoneNumber());
                break;
            default:
                break;
        }

        // In the success case user is non-null, so the phone fields are hidden and both inputs are
        // cleared before the asynchronous registration replies.
        if (user == null) {
            // Signed out
            linPhone_auth_fields.setVisibility(View.VISIBLE);
            linSignedOutButtons.setVisibility(View.GONE);

            txtStatus.setText(R.string.signed_out);
        } else {
            // Signed in
            linPhone_auth_fields.setVisibility(View.GONE);
            linSignedOutButtons.setVisibility(View.VISIBLE);

            enableViews(edtPhoneNumber, edtVerificationCode);
            edtPhoneNumber.setText(null);
            edtVerificationCode.setText(null);

            txtStatus.setText(R.string.signed_in);
            // Formats the user's uid and phone number on two lines into the firebase_status_fmt
            // string.
            txtDetail.setText(getString(R.string.firebase_status_fmt, user.getUid() + "\n" + user.getPhoneNumber()));
        }
    }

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

    /**
     * Checks run in order and the first failure wins, so only one field gets an error and focus.
     * The country field must be non-empty, then the number must be digits only, non-empty, and
     * pass Constant.isCheckLengthGreater with 5.
     */
    private boolean validatePhoneNumber() {
        Logger.logD("validatePhoneNumber", DEBUG);

        // Old errors are cleared first so a corrected field does not keep a stale message.
        edtPhoneNumber.setError(null);
        edtCountryCode.setError(null);

        boolean cancel = false;
        View focusView = null;

        String strCountry = edtCountryCode.getText().toString().trim();
        String strMobileNo = edtPhoneNumber.getText().toString().trim();

        Logger.logD("strCountry : " + strCountry, DEBUG);
        Logger.logD("strMobileNo : " + strMobileNo, DEBUG);
        Logger.logD("strCountry.equals() : " + strCountry.equals(""), DEBUG);

        if ((strCountry.equals(""))) {
            edtCountryCode.setError(getString(R.string.error_select_country));
            focusView = edtCountryCode;
            cancel = true;

            Logger.logD("strCountry : " + cancel, DEBUG);
        } else if (!TextUtils.isDigitsOnly(strMobileNo)) {
            edtPhoneNumber.setError(getString(R.string.error_incorrect_mobileno));
            focusView = edtPhoneNumber;
            cancel = true;
        } else if (TextUtils.isEmpty(strMobileNo)) {
            edtPhoneNumber.setError(getString(R.string.error_field_required));
            focusView = edtPhoneNumber;
            cancel = true;

            Logger.logD("strMobileNo 1: " + cancel, DEBUG);
        } else if (!Constant.isCheckLengthGreater(strMobileNo, 5)) {
            edtPhoneNumber.setError(getString(R.string.error_incorrect_mobileno));
            focusView = edtPhoneNumber;
            cancel = true;

            Logger.logD("strMobileNo 2 : " + cancel, DEBUG);
        }

        // Each branch that sets cancel also sets focusView, so focusView is never null here.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
            Logger.logD("validatePhoneNumber if : " + cancel, DEBUG);

            return false;
        } else {
            Logger.logD("validatePhoneNumber else : " + cancel, DEBUG);

            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStartVerification:
                if (!validatePhoneNumber()) {
                    return;
                }
                startPhoneNumberVerification(getPhonoNoWithCountryCode());
                break;
            case R.id.btnVerifyPhone:
                String code = edtVerificationCode.getText().toString();
                // An empty code is rejected before getCredential is called.
                if (TextUtils.isEmpty(code)) {
                    edtVerificationCode.setError("Cannot be empty.");
                    return;
                }
                // Uses the id from the latest onCodeSent.
                verifyPhoneNumberWithCode(mVerificationId, code);
                break;
            case R.id.btnResendCode:
                // Rebuilds the number from the current fields, so a corrected number is resent
                // with the old token.
                resendVerificationCode(getPhonoNoWithCountryCode(), mResendToken);
                break;
            case R.id.btnSignOut:
                signOut();
                break;
            case R.id.imgbtnBack:
                // Closes the screen without touching the Firebase session.
                finish();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        if (loadFirstTime) {
            // On the first event the spinner position is ignored. The country whose ISO matches
            // the device's network country is looked up, and its code is used.
            for (int i = 0; i < listCountryDatas.size(); i++) {
                if (ApplicationTrackMyThought.getNetworkCountryIso()
                        .equalsIgnoreCase(listCountryDatas.get(i).getIso())) {
                    edtCountryCode.setText("+" + listCountryDatas.get(i).getPhonecode());
                    strCountryCode = listCountryDatas.get(i).getPhonecode();
                    // setSelection fires another onItemSelected, which, with loadFirstTime false,
                    // sets the same code again. If no ISO matches, neither field is set, and
                    // validation asks for a country until the user picks one.
                    spnCountryCode.setSelection(i);
                    break;
                }
            }
            // Later events use the chosen position directly.
            loadFirstTime = false;
            return;
        }
        // showing selected spinner item
        edtCountryCode.setText("+" + listCountryDatas.get(position).getPhonecode());
        strCountryCode = listCountryDatas.get(position).getPhonecode();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Handles the TaskRegistration reply started by RegisterByPhoneNo.
     */
    CommanInterface.LoadingInterFaceUser loadingInterFaceUser
            = new CommanInterface.LoadingInterFaceUser() {
        @Override
        public void onSuccess(User objUser) {
            // Ends the Firebase session once the server has answered; the account from then on is
            // kept in TrackMyThoughtPreference. The signOut also resets the form to its initial
            // state.
            signOut();

            // Reads the first entry of getUserData, so the reply must contain at least one user
            // record.
            TrackMyThoughtPreference.getInstance(ActivityRegistrationByPhoneno.this)
                    .setReferenceID(objUser.getUserData().get(0)
                            .getReference_id());

            TrackMyThoughtPreference.getInstance(ActivityRegistrationByPhoneno.this)
                    .setRedeemPoints(objUser.getUserData().get(0)
                            .getRedeem_points());

            TrackMyThoughtPreference.getInstance(ActivityRegistrationByPhoneno.this)
                    .saveUserLoginDetails(objUser);

            // The admin-permission request reads the mobile number and device id from preferences,
            // so it runs only after the user is saved.
            loadingAdminPermission();
        }

        @Override
        public void onError() {
            // Connectivity is checked again here, so the toast tells a missing connection apart
            // from a failing server.
            if (!ConnectionDetector.isConnectingToInternet(ActivityRegistrationByPhoneno.this)) {
                FireToast.makeToast(ActivityRegistrationByPhoneno.this,
                        getString(R.string.no_internet_connection));
            } else {
                FireToast.makeToast(ActivityRegistrationByPhoneno.this,
                        getString(R.string.server_issue));
            }
        }
    };

    /**
     * Handles the TaskUser reply started by loadingAdminPermission, the last server step before
     * the terms screen.
     */
    CommanInterface.LoadingInterFaceUser loadingInterFaceResponseAdminPermission
            = new CommanInterface.LoadingInterFaceUser() {
        @Override
        public void onSuccess(User objUser) {
            Logger.logD("objUser.getLanguage_date() : " + objUser.getLanguage_date(),
                    Constant.DEBUG);
            Logger.logD("DatabaseLanguage.lastUpdateDate : " + DatabaseLanguage.lastUpdateDate
                    (ActivityRegistrationByPhoneno.this), Constant.DEBUG);

            // Label data is reloaded only when the server's language date differs from the one
            // stored locally; equal dates skip the download.
            if (!objUser.getLanguage_date().equals
                    (DatabaseLanguage.lastUpdateDate(ActivityRegistrationByPhoneno.this))) { // Update label
                if (!DatabaseLanguage.isTableExists(ActivityRegistrationByPhoneno.this)) {
                    DatabaseLanguage.create_table(ActivityRegistrationByPhoneno.this);
                }
                // Old rows are deleted before TaskLanguage runs, so the table holds only the newly
                // fetched labels.
                DatabaseLanguage.delete_from_table(ActivityRegistrationByPhoneno.this);

                // Performing action here when database table is created.
                TaskLanguage taskLanguage = new TaskLanguage(ActivityRegistrationByPhoneno.this);
                taskLanguage.execute();
            }

            // Saving notification setting agains current user will be logged in
            TrackMyThoughtPreference.getInstance(ActivityRegistrationByPhoneno.this).
                    setNotifacationSilent(objUser.getNotificationStatus());
            // Passes the token the server holds; sendFCMTokenToServer compares it with the locally
            // stored one.
            sendFCMTokenToServer(objUser.getFCMToken()); // Send fcm token to server

            // Status values other than "Success" and "Failed" neither open the terms screen nor
            // clear the saved login.
            if (objUser.getStatus().equals("Success")) {
                loadTermsConditionsActivity();
            }
            if (objUser.getStatus().equals("Failed")) {
                TrackMyThoughtPreference.getInstance(ActivityRegistrationByPhoneno.this).
                        removeUserLoginDetails(); // Clear saved login details
            }
        }

        @Override
        public void onError() {
            if (!ConnectionDetector.isConnectingToInternet(ActivityRegistrationByPhoneno.this)) {
                FireToast.makeToast(ActivityRegistrationByPhoneno.this,
                        getString(R.string.no_internet_connection));
            } else {
                FireToast.makeToast(ActivityRegistrationByPhoneno.this,
                        getString(R.string.server_issue));
            }
        }
    };

    /**
     * Callback for the FCM token update. Neither method changes any state, so the update's outcome
     * does not affect the registration flow.
     */
    CommanInterface.LoadingInterFaceResponse loadingInterFaceResponseFCM
            = new CommanInterface.LoadingInterFaceResponse() {
        @Override
        public void onSuccess(Response objResponse) {
            if (objResponse.getStatus().equals("Success")) {

            }
        }

        @Override
        public void onError() {

        }
    };

    private void RegisterByPhoneNo(String strMobileNo) {
        // Drops the first character, the plus of the E.164 number, e.g. "+919876543210" becomes
        // "919876543210".
        String strMobile = strMobileNo.substring(1, strMobileNo.length());

        String device_id = TrackMyThoughtPreference.getInstance(this).getDeviceId();
        // The registration URL carries the number without the plus and the device id from
        // preferences.
        String strUrl = Constant.getUrlRegisterByPhoneno(strMobile, device_id);

        Logger.logD("registerLoginByMobile : " + strUrl, Constant.DEBUG);

        // The reply goes to loadingInterFaceUser, which continues the chain to
        // loadingAdminPermission.
        TaskRegistration taskUser
                = new TaskRegistration(this, strUrl, loadingInterFaceUser);
        taskUser.execute();
    }

    private void loadingAdminPermission() {
        // The number is read from preferences, not from the Firebase session, which
        // loadingInterFaceUser has already signed out.
        String strMobileNo = TrackMyThoughtPreference.getInstance(this).getUserMobileNo();

        String device_id = TrackMyThoughtPreference.getInstance(this).getDeviceId();
        String strUrl = Constant.getUrlAdminPermission(device_id, strMobileNo);

        Logger.logD("ActivityRegistrationByPhoneno : " + strUrl, Constant.DEBUG);

        TaskUser taskUser
                = new TaskUser(this, strUrl, loadingInterFaceResponseAdminPermission);
        taskUser.execute();
    }

    private void loadTermsConditionsActivity() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(ActivityRegistrationByPhoneno.this,
                        ActivityTermsConditions.class);
                // Tells ActivityTermsConditions it was opened from registration.
                intent.putExtra(Constant.intentActivityCallFrom, Constant.intentFromRegistration);
                startActivity(intent);
                // Removes this screen, so going back from the terms screen does not return to
                // registration.
                finish();
            }
        };
        Timer timer = new Timer(true);
        // Waits splashDelay_after_permission (1000 ms). java.util.Timer runs the task on its own
        // background (daemon) thread, not the main thread.
        timer.schedule(task, splashDelay_after_permission);
    }

    // Send FCM token to server if it is updated.
    private void sendFCMTokenToServer(String strFCMToken) {
        // The locally stored token must be non-null for the isEmpty check below.
        String FCMToken = TrackMyThoughtPreference
                .getInstance(getApplicationContext()).getFCMToken();

        // With no stored token, the app only initialises Firebase and subscribes to the app's push
        // topic; no token is sent to the server.
        if (FCMToken.isEmpty()) { // First time only
            // Starts subscribing, a tag wise topic
            FirebaseApp.initializeApp(this);
            FirebaseMessaging.getInstance().subscribeToTopic
                    (Constant.pust_TMTSubscribeTopic);

        } else if (!strFCMToken.equals(FCMToken)) {
            // Reached only when a stored token exists and differs from the server's copy, e.g.
            // after a token refresh; the stored token is then sent. Equal tokens send nothing.
            String device_id = TrackMyThoughtPreference.getInstance
                    (ActivityRegistrationByPhoneno.this).getDeviceId();
            String strUrl = Constant.getUrlUpdateFCMToken(device_id, FCMToken);

            // The application context is used, so the request does not hold this activity, which
            // the timer may finish before the reply arrives.
            TaskResponseWithoutDialog taskResponse
                    = new TaskResponseWithoutDialog(getApplicationContext(),
                    strUrl, loadingInterFaceResponseFCM);
            taskResponse.execute();
        }
    }

}
