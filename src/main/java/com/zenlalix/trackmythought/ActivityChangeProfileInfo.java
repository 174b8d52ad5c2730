/*
 * Shows the signed-in user's profile fields, prefilled from TrackMyThoughtPreference, and sends
 * edits to the server. On submit, onClick checks that every field is filled, builds an update URL
 * with Constant.getUrlUserInfoUpdate and runs a TaskUser that reports back through
 * loadingInterFaceUser. A stored first name that is empty marks a first-time profile. In that case
 * the header back button is hidden, and a successful reply saves the returned user and restarts
 * into ActivityMain. Otherwise success sets ConstantFileDownload.ActivityProfileUpdate and simply
 * closes this screen.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.task.TaskUser;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;

public class ActivityChangeProfileInfo extends Activity implements View.OnClickListener {

	private ImageButton imgbtnBack;
	private TextView txtHeader;

	private Button btnSubmit;

	private EditText edtFirstname;
	private EditText edtLastname;
	private EditText edtCounty;
	private EditText edtState;
	private EditText edtCity;

	/**
	 * Copied from Constant.DEBUG when the activity is built; it only decides whether the request
	 * URL is logged.
	 */
	private Boolean DEBUG = Constant.DEBUG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_user_info);

		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText("My Profile");

		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);

		// An empty stored first name means no profile has been saved yet, so the header back
		// button is removed for that case.
		if (TrackMyThoughtPreference.getInstance(this).getUserFirstName().equals("")) {
			imgbtnBack.setVisibility(View.GONE);
		}

		edtFirstname = (EditText) findViewById(R.id.edtFirstName);
		edtFirstname.setText(TrackMyThoughtPreference.getInstance(this).getUserFirstName());

		edtLastname = (EditText) findViewById(R.id.edtLastName);
		edtLastname.setText(TrackMyThoughtPreference.getInstance(this).getUserLastName());

		edtCounty = (EditText) findViewById(R.id.edtCountry);
		edtCounty.setText(TrackMyThoughtPreference.getInstance(this).getUserCountry());

		edtState = (EditText) findViewById(R.id.edtState);
		edtState.setText(TrackMyThoughtPreference.getInstance(this).getUserState());

		edtCity = (EditText) findViewById(R.id.edtCity);
		edtCity.setText(TrackMyThoughtPreference.getInstance(this).getUserCity());

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);

	}

	/**
	 * Passed to every TaskUser started from onClick. Only the status string "Success" counts as
	 * success; any other status just shows the server message and leaves the form open for another
	 * try.
	 */
	CommanInterface.LoadingInterFaceUser loadingInterFaceUser = new CommanInterface.LoadingInterFaceUser() {

		@Override
		public void onSuccess(User objUser) {
			if (objUser.getStatus().equals("Success")) {
				FireToast.makeToast(ActivityChangeProfileInfo.this, objUser.getMsg());

				// The same empty-first-name test as in onCreate, read before anything is saved. It
				// picks the first-time path, which stores the returned User and opens the main
				// screen, over the edit path, which stores nothing here.
				if (TrackMyThoughtPreference.getInstance(ActivityChangeProfileInfo.this).getUserFirstName().equals("")) {
					TrackMyThoughtPreference.getInstance(ActivityChangeProfileInfo.this).saveUserLoginDetails(objUser);
					loadMainActivity();
				} else {
					ConstantFileDownload.ActivityProfileUpdate = true;
					finish();
				}

			} else {
				FireToast.makeToast(ActivityChangeProfileInfo.this, objUser.getMsg());
			}
		}

		@Override
		public void onError() {
			// A failure is reported only when the device is offline; other errors leave the screen
			// unchanged and silent.
			if (!ConnectionDetector.isConnectingToInternet(ActivityChangeProfileInfo.this)) {
				FireToast.makeToast(ActivityChangeProfileInfo.this, getResources().getString(R.string.no_internet_connection));
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtnBack:
				finish();
				break;
			case R.id.btnSubmit:
				// Clears errors from an earlier attempt so that only the field failing now is
				// marked.
				edtFirstname.setError(null);
				edtLastname.setError(null);
				edtCounty.setError(null);
				edtState.setError(null);
				edtCity.setError(null);

				String strFirstname = edtFirstname.getText().toString().trim();
				String strLastname = edtLastname.getText().toString().trim();
				String strCounty = edtCounty.getText().toString().trim();
				String strState = edtState.getText().toString().trim();
				String strCity = edtCity.getText().toString().trim();

				boolean cancel = false;
				View focusView = null;

				// The else-if chain stops at the first empty field in form order. With last name
				// and city both blank, only last name is flagged and focused. focusView is set
				// whenever cancel becomes true, so the requestFocus call below always has a
				// target.
				if (TextUtils.isEmpty(strFirstname)) {
					edtFirstname.setError(getString(R.string.error_field_required));
					focusView = edtFirstname;
					cancel = true;
				} else if (TextUtils.isEmpty(strLastname)) {
					edtLastname.setError(getString(R.string.error_field_required));
					focusView = edtLastname;
					cancel = true;
				} else if (TextUtils.isEmpty(strCounty)) {
					edtCounty.setError(getString(R.string.error_field_required));
					focusView = edtCounty;
					cancel = true;
				} else if (TextUtils.isEmpty(strState)) {
					edtState.setError(getString(R.string.error_field_required));
					focusView = edtState;
					cancel = true;
				} else if (TextUtils.isEmpty(strCity)) {
					edtCity.setError(getString(R.string.error_field_required));
					focusView = edtCity;
					cancel = true;
				}

				if (cancel) {
					focusView.requestFocus();
				} else {
					// The user id comes from preferences and the five trimmed values come from the
					// form, all placed into the URL the task requests.
					String strUserid = TrackMyThoughtPreference.getInstance(this).getUserId();
					String strUrl = Constant.getUrlUserInfoUpdate(strUserid, strFirstname, strLastname, strCounty, strState, strCity);
					Logger.logD(strUrl, DEBUG);
					TaskUser taskUser = new TaskUser(this, strUrl, loadingInterFaceUser);
					taskUser.execute();

				}
				break;
			default:
				break;
		}
	}

	private void loadMainActivity() {
		Intent intent = new Intent().setClass(this, ActivityMain.class);
		// NEW_TASK with CLEAR_TASK drops the existing back stack so the main screen becomes its
		// root, and finish also ends this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
