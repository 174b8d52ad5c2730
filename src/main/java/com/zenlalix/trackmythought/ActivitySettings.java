/*
 * Settings screen that shows the chosen quote language, switches server-side notifications on or
 * off, and opens the store page and a social page. The notification state is a preference value
 * where "0" means off and any other value means on. onCreate and both network callbacks draw the
 * toggle and its label from that value. A toggle tap disables the button and asks the server for
 * the opposite state through updateNoti. loadingInterFaceResponse then stores the result and
 * enables the button again, so no second request starts while one is pending.
 */
package com.zenlalix.trackmythought;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.database.DatabaseLanguage;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.task.TaskResponse;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;

public class ActivitySettings extends AppCompatActivity implements View.OnClickListener {

    private ImageButton imgbtnBack, imgbtnLangChange;
    /**
     * txtNoti is the on/off label that every branch sets together with toggleNotification's
     * checked state.
     */
    private TextView txtHeader, txtLang, txtNoti;
    private ToggleButton toggleNotification;
    private RelativeLayout linFollowFacebook, linRateUs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(getString(R.string.title_activity_settings));

        txtLang = (TextView) findViewById(R.id.txtLang);

        txtNoti = (TextView) findViewById(R.id.txtNoti);

        imgbtnLangChange = (ImageButton) findViewById(R.id.imgbtnLangChange);
        imgbtnLangChange.setOnClickListener(this);

        toggleNotification = (ToggleButton) findViewById(R.id.toggleNotification);
        toggleNotification.setOnClickListener(this);
        Logger.logD("Noti: " + TrackMyThoughtPreference.getInstance(ActivitySettings.this).getNotifacationSilent(), Constant.DEBUG);
        // Any stored value other than "0", including an unexpected one, shows the switch as on.
        if (TrackMyThoughtPreference.getInstance(ActivitySettings.this).getNotifacationSilent().equals("0")) {
            toggleNotification.setChecked(false);
            txtNoti.setText(getResources().getString(R.string.prompt_notifi_off));
        } else {
            toggleNotification.setChecked(true);
            txtNoti.setText(getResources().getString(R.string.prompt_notifi_on));
        }

        linFollowFacebook = (RelativeLayout) findViewById(R.id.linFollowFacebook);
        linFollowFacebook.setOnClickListener(this);

        linRateUs = (RelativeLayout) findViewById(R.id.linRateUs);
        linRateUs.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the label shows a language chosen in ActivityChangeQuoteLanguage.
        String strLangid = TrackMyThoughtPreference.getInstance(ActivitySettings.this).getGreetingsLangCode();
        // "0" means no single language is chosen, so no lookup is made. Any other code is turned
        // into a name by reading the local language table.
        if (strLangid.equals("0")) {
            txtLang.setText("All Language");
        } else {
            txtLang.setText(DatabaseLanguage.getLanguageNameDataById(ActivitySettings.this, strLangid));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imgbtnBack:
                ActivitySettings.this.finish();
                break;
            case R.id.imgbtnLangChange:
                Logger.logD("imgbtnLangChange clicked : ", Constant.DEBUG);
                startActivity(new Intent(this, ActivityChangeQuoteLanguage.class));
                break;
            case R.id.toggleNotification:
                // A ToggleButton flips its own checked state before this listener runs. Disabling
                // it blocks further taps until a callback, or the empty-URL branch in updateNoti,
                // enables it again.
                toggleNotification.setEnabled(false);
                updateNoti();
                break;
            case R.id.linRateUs:
                try {
                    Intent intentRate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenlalix.trackmythought"));
                    startActivity(intentRate);
                } catch (Exception e) {
                    // no app can open the store link; ignore
                }
                break;
            case R.id.linFollowFacebook:
                try {
                    // getPackageInfo throws when the social app is not installed, so the catch
                    // falls back to the web page. When the app is present, its own page URI is
                    // used instead.
                    getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/TrackMythoughtPage"));
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/TrackMythoughtPage"));
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void updateNoti() {
        String strUrl = "";

        // The request asks for the opposite of the stored state: a stored "0" (off) sends "1", and
        // anything else sends "0". The preference itself changes only after the server answers.
        if (TrackMyThoughtPreference.getInstance(ActivitySettings.this).getNotifacationSilent().equals("0")) {
            strUrl = Constant.getUrlNotificationSilent(TrackMyThoughtPreference.getInstance(ActivitySettings.this).getDeviceId(), "1");
        } else {
            strUrl = Constant.getUrlNotificationSilent(TrackMyThoughtPreference.getInstance(ActivitySettings.this).getDeviceId(), "0");
        }

        // With an empty URL no request is made, so the toggle is enabled again at once. Its
        // checked state stays as the click left it.
        if (strUrl.equals("")) {
            toggleNotification.setEnabled(true);
            Logger.logD("strUrl : " + strUrl, Constant.DEBUG);
        } else {
            TaskResponse taskResponse = new TaskResponse(ActivitySettings.this, strUrl, loadingInterFaceResponse);
            taskResponse.execute();
        }
    }


    /**
     * Where the change is not confirmed, both methods redraw the toggle and label from the stored
     * preference, so an unconfirmed flip is undone on screen.
     */
    CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse = new CommanInterface.LoadingInterFaceResponse() {
        @Override
        public void onSuccess(Response objResponse) {
            if (objResponse.getStatus().equals("Success")) {
                // The message text decides the new state: "started" stores "1" and shows on,
                // "closed" stores "0" and shows off. The preference, toggle and label change
                // together.
                if (objResponse.getMsg().contains("started")) {
                    TrackMyThoughtPreference.getInstance(ActivitySettings.this).setNotifacationSilent("1");
                    toggleNotification.setChecked(true);
                    txtNoti.setText(getResources().getString(R.string.prompt_notifi_on));
                }

                if (objResponse.getMsg().contains("closed")) {
                    TrackMyThoughtPreference.getInstance(ActivitySettings.this).setNotifacationSilent("0");
                    toggleNotification.setChecked(false);
                    txtNoti.setText(getResources().getString(R.string.prompt_notifi_off));
                }
                Logger.logD("Update getNotifacationSilent : " + TrackMyThoughtPreference.getInstance(ActivitySettings.this).getNotifacationSilent(), Constant.DEBUG);
            } else {
                if (TrackMyThoughtPreference.getInstance(ActivitySettings.this).getNotifacationSilent().equals("0")) {
                    toggleNotification.setChecked(false);
                    txtNoti.setText(getResources().getString(R.string.prompt_notifi_off));
                } else {
                    toggleNotification.setChecked(true);
                    txtNoti.setText(getResources().getString(R.string.prompt_notifi_on));
                }
            }
            // The server message is shown for every onSuccess outcome, whether or not the state
            // changed.
            FireToast.makeToast(ActivitySettings.this, objResponse.getMsg());
            toggleNotification.setEnabled(true);
        }

        @Override
        public void onError() {
            if (TrackMyThoughtPreference.getInstance(ActivitySettings.this).getNotifacationSilent().equals("0")) {
                toggleNotification.setChecked(false);
                txtNoti.setText(getResources().getString(R.string.prompt_notifi_off));
            } else {
                txtNoti.setText(getResources().getString(R.string.prompt_notifi_on));
                toggleNotification.setChecked(true);
            }
            // Connectivity is checked after the failure to choose between the no-connection and
            // server-issue messages.
            if (!ConnectionDetector.isConnectingToInternet(ActivitySettings.this)) {
                FireToast.makeToast(ActivitySettings.this, getResources().getString(R.string.no_internet_connection));
            } else {
                FireToast.makeToast(ActivitySettings.this, getResources().getString(R.string.server_issue));
            }
            toggleNotification.setEnabled(true);
        }
    };
}
