/*
 * Shows the signed-in user's profile as read-only fields and a photo, and sends taps to the
 * screens that edit each part. onViewCreated binds the views and, when online, calls
 * loadUserDetail, which hands the stored user id to TaskUser. The result comes back through
 * loadingInterFaceUser, which saves it to preferences, keeps the first UserData record in
 * objUserData and fills the views. onStart reloads once each time the shared
 * ConstantFileDownload.ActivityProfileUpdate flag is set, and onClick needs objUserData to be
 * loaded before it opens the profile editor.
 */
package com.zenlalix.trackmythought.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zenlalix.trackmythought.ActivityChangeEmailId;
import com.zenlalix.trackmythought.ActivityChangeMobileNo;
import com.zenlalix.trackmythought.ActivityChangeProfileInfo;
import com.zenlalix.trackmythought.ActivityProfileImage;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.model.UserData;
import com.zenlalix.trackmythought.task.TaskUser;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;

public class FragmentProfile extends Fragment implements View.OnClickListener {

    /**
     * Copied from Constant.DEBUG and passed to Logger, so debug output follows the app-wide
     * switch.
     */
    private Boolean DEBUG = Constant.DEBUG;
    private ProgressBar progress;
    /**
     * Created in onViewCreated and used by the load callback to fetch the profile photo into
     * imgViewPhoto.
     */
    public AQuery mAquery;
    private EditText edtFirstname, edtLastname, edtEmailid, edtMobileno, edtCounty, edtState, edtCity;
    /**
     * Null until the first successful load. onClick checks it before building the editor intent,
     * and each reload replaces it.
     */
    private UserData objUserData;
    private TextView edProfileHearder, edEmailId, edMobileNo;
    private ImageView imgViewPhoto;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the fragment manager
        // adds the returned view itself.
        return inflater.inflate(R.layout.fragment_my_profile, container, false);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("My Profile");
        // Keeps the keyboard hidden, since every field here is disabled and only the labels and
        // the photo respond to taps.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mAquery = new AQuery(getActivity());
        progress = (ProgressBar) view.findViewById(R.id.progress);
        imgViewPhoto = (ImageView) view.findViewById(R.id.imgViewPhoto);
        imgViewPhoto.setOnClickListener(this);
        edtFirstname = (EditText) view.findViewById(R.id.edtFirstName);
        // The fields only display data. Changes go through the screens that onClick opens.
        edtFirstname.setEnabled(false);

        edtLastname = (EditText) view.findViewById(R.id.edtLastName);
        edtLastname.setEnabled(false);

        edtEmailid = (EditText) view.findViewById(R.id.edtEmailId);
        edtEmailid.setEnabled(false);

        edtMobileno = (EditText) view.findViewById(R.id.edtMobileNo);
        edtMobileno.setEnabled(false);

        edtCounty = (EditText) view.findViewById(R.id.edtCountry);
        edtCounty.setEnabled(false);

        edtState = (EditText) view.findViewById(R.id.edtState);
        edtState.setEnabled(false);

        edtCity = (EditText) view.findViewById(R.id.edtCity);
        edtCity.setEnabled(false);

        edProfileHearder = (TextView) view.findViewById(R.id.edProfileHearder);
        edProfileHearder.setOnClickListener(this);
        edEmailId = (TextView) view.findViewById(R.id.edEmailId);
        edEmailId.setOnClickListener(this);
        edMobileNo = (TextView) view.findViewById(R.id.edMobileNo);
        edMobileNo.setOnClickListener(this);
        // When offline, only a toast appears and objUserData stays null, so tapping the header
        // does nothing until a later load succeeds.
        if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
            FireToast.makeToast(getActivity(), getResources().getString(R.string.no_internet_connection));
        } else {
            loadUserDetail();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is static and shared, and clearing it before loading means each time it is set
        // gives exactly one reload. If it is already set on the first start after onViewCreated, a
        // second request goes out alongside the one already sent.
        if (ConstantFileDownload.ActivityProfileUpdate) {
            ConstantFileDownload.ActivityProfileUpdate = false;
            loadUserDetail();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.edProfileHearder:
                // profile details not loaded yet
                if (objUserData == null)
                    break;
                intent = new Intent(getActivity(), ActivityChangeProfileInfo.class);
                // Each null profile value is sent as an empty string, so the editor always
                // receives a string extra. For example, a user with no city gets intentCity set to
                // an empty string.
                if (objUserData.getFirstname() != null)
                    intent.putExtra(Constant.intentFirstName, objUserData.getFirstname());
                else
                    intent.putExtra(Constant.intentFirstName, "");

                if (objUserData.getLastname() != null)
                    intent.putExtra(Constant.intentLastName, objUserData.getLastname());
                else
                    intent.putExtra(Constant.intentLastName, "");

                if (objUserData.getCountry() != null)
                    intent.putExtra(Constant.intentCountry, objUserData.getCountry());
                else
                    intent.putExtra(Constant.intentCountry, "");

                if (objUserData.getState() != null)
                    intent.putExtra(Constant.intentStates, objUserData.getState());
                else
                    intent.putExtra(Constant.intentStates, "");

                if (objUserData.getCity() != null)
                    intent.putExtra(Constant.intentCity, objUserData.getCity());
                else
                    intent.putExtra(Constant.intentCity, "");
                startActivity(intent);
                break;

            // The email, photo and mobile screens get no extras and open even before the profile
            // has loaded.
            case R.id.edEmailId:
                intent = new Intent(getActivity(), ActivityChangeEmailId.class);
                startActivity(intent);
                break;
            case R.id.imgViewPhoto:
                intent = new Intent(getActivity(), ActivityProfileImage.class);
                startActivity(intent);
                break;

            case R.id.edMobileNo:
                intent = new Intent(getActivity(), ActivityChangeMobileNo.class);
                startActivity(intent);
                break;
        }
    }

    CommanInterface.LoadingInterFaceUser loadingInterFaceUser = new CommanInterface.LoadingInterFaceUser() {
        @Override
        public void onSuccess(User objUser) {
            // Only a "Success" status changes anything; any other status leaves the views and
            // objUserData as they were. The details are saved to preferences before the views are
            // filled.
            if (objUser.getStatus().equals("Success")) {
                TrackMyThoughtPreference.getInstance(getActivity()).saveUserLoginDetails(objUser);
                // Only the first record in the list is shown; any further records are ignored.
                objUserData = objUser.getUserData().get(0);
                edtFirstname.setText(objUserData.getFirstname());
                edtLastname.setText(objUserData.getLastname());
                edtEmailid.setText(objUserData.getEmailid());
                edtMobileno.setText(objUserData.getMobileno());
                edtCounty.setText(objUserData.getCountry());
                edtState.setText(objUserData.getState());
                edtCity.setText(objUserData.getCity());
                Logger.logD("objUserData.getProfileimage(): " + objUserData.getProfileimage(), DEBUG);
                mAquery.clear();
                // The photo URL is Constant.Image_Domain_Name followed by the stored file name.
                // Memory and file caching are both off, the image is sized for a target width of
                // 100, the app icon is the fallback, and the progress bar shows while the image
                // loads.
                mAquery.progress(progress).id(imgViewPhoto).image(Constant.Image_Domain_Name + objUserData.getProfileimage(), false, false, 100, R.drawable.appicon,
                        null, AQuery.FADE_IN, 0.0f);
            }
        }

        @Override
        public void onError() {
            // The fragment may have been left while the request ran.
            if (!isAdded()) {
                return;
            }
            // Other failures pass silently; the toast shows only when the device is offline.
            if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
                FireToast.makeToast(getActivity(), getResources().getString(R.string.no_internet_connection));
            }

        }
    };




    private void loadUserDetail() {
        // The user id comes from preferences rather than from objUserData, so this works before
        // any profile has been loaded.
        String strUrl = Constant.getUrlUserInfo(TrackMyThoughtPreference.getInstance(getActivity()).getUserId());

        // TaskUser reports back through loadingInterFaceUser. Each call starts a new task, so
        // overlapping reloads each update the views when they finish.
        TaskUser taskUser = new TaskUser(getActivity(), strUrl, loadingInterFaceUser);
        taskUser.execute();
    }
}
