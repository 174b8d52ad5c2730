/*
 * Exercises the settings screen and the about-us screen under Robolectric: the notification toggle
 * against the server, choosing a quote language on its own screen, and the links to the store,
 * Facebook and Instagram. Link clicks are checked through viewOpened, which returns the address of
 * the view intent each one started. Server state is read back through the admin-permission lookup
 * for the fixed device and MOBILE.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenlalix.trackmythought.database.DatabaseLanguage;
import com.zenlalix.trackmythought.model.LanguageData;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.task.TaskLanguage;
import com.zenlalix.trackmythought.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 to J25: the settings screen (notifications, quote language, rate, follow) and about us. */
public class SettingsTest extends AppTest {
    private static final String MOBILE = "919876543210";

    /** The address of the view intent the activity starts when the view is clicked. */
    private static String viewOpened(Activity activity, int id) {
        // Fails with a null pointer if the click starts nothing, and with an assertion error if it
        // starts anything other than a view intent.
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static String serverNotificationStatus() {
        // Reads the server's notification status for the test device and MOBILE, "1" for on and
        // "0" for off in the tests below.
        return call(Constant.getUrlAdminPermission(DEVICE, MOBILE), User.class).getNotificationStatus();
    }

    @Test
    public void notificationToggleTurnsOffAndOnAtServer() {
        signedInUser(MOBILE, "Ravi");
        ActivitySettings settings = launch(ActivitySettings.class);
        ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.toggleNotification);
        // Notifications start on, so the first click turns them off: preferences, label and server
        // all move to "0", and the second click brings each back to "1".
        assertTrue(toggle.isChecked());

        toggle.performClick();
        waitForToast("Notifications closed");
        assertEquals("0", prefs().getNotifacationSilent());
        assertFalse(toggle.isChecked());
        assertEquals("Notifications are off", text(settings, R.id.txtNoti));
        assertEquals("0", serverNotificationStatus());

        toggle.performClick();
        waitForToast("Notifications started");
        assertEquals("1", prefs().getNotifacationSilent());
        assertTrue(toggle.isChecked());
        assertEquals("1", serverNotificationStatus());
    }

    @Test
    public void notificationToggleFailureKeepsStoredState() {
        // With no signed-in user the server refuses the change, so the toggle ends checked, stays
        // enabled and preferences keep "1"; offline the same holds and the label still reads on.
        ActivitySettings settings = launch(ActivitySettings.class);
        ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.toggleNotification);
        toggle.performClick();
        waitForToast("Unknown device");
        assertTrue(toggle.isChecked());
        assertTrue(toggle.isEnabled());
        assertEquals("1", prefs().getNotifacationSilent());

        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        toggle.performClick();
        waitForToast("No internet connection");
        assertTrue(toggle.isChecked());
        assertEquals("Notifications are on", text(settings, R.id.txtNoti));
    }

    @Test
    public void chosenQuoteLanguageIsStoredAndShownOnReturn() {
        Context app = RuntimeEnvironment.getApplication();
        // The language table is filled by running TaskLanguage and waiting for three rows, so
        // settings opens with no language chosen.
        DatabaseLanguage.create_table(app);
        new TaskLanguage(app).execute();
        waitFor(() -> DatabaseLanguage.getLanguageDataArraylist(app).size() == 3);
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        ActivitySettings settings = controller.get();
        assertEquals("All Language", text(settings, R.id.txtLang));

        settings.findViewById(R.id.imgbtnLangChange).performClick();
        Intent next = nextStarted();
        assertEquals(ActivityChangeQuoteLanguage.class.getName(), next.getComponent().getClassName());
        // Settings is paused while the language screen runs and resumed afterwards, which is when
        // it rereads the stored choice.
        controller.pause();
        ActivityChangeQuoteLanguage languages = launch(ActivityChangeQuoteLanguage.class, next);
        ListView list = (ListView) languages.findViewById(R.id.lvLanguage);
        // The list holds one row more than the three stored languages; tapping Hindi at position 2
        // stores code "2" and closes the screen.
        assertEquals(4, list.getCount());
        assertEquals("Hindi", ((LanguageData) list.getItemAtPosition(2)).getLanguage_name());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getItemIdAtPosition(2));
        assertEquals("2", prefs().getGreetingsLangCode());
        assertTrue(languages.isFinishing());

        controller.resume();
        assertEquals("Hindi", text(settings, R.id.txtLang));
    }

    @Test
    public void rateAndFollowOpenStoreAndFacebook() {
        ActivitySettings settings = launch(ActivitySettings.class);
        assertEquals("https://play.google.com/store/apps/details?id=com.zenlalix.trackmythought",
                viewOpened(settings, R.id.linRateUs));
        // Without the Facebook app the page opens as a web address; once com.facebook.katana is
        // installed, the same click uses the fb page uri.
        assertEquals("https://www.facebook.com/TrackMythoughtPage", viewOpened(settings, R.id.linFollowFacebook));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(settings.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/TrackMythoughtPage", viewOpened(settings, R.id.linFollowFacebook));
    }

    @Test
    public void aboutUsLinksOpenSocialPages() {
        ActivityAboutUs about = launch(ActivityAboutUs.class);
        assertEquals("http://www.facebook.com/sampleapppage", viewOpened(about, R.id.imgViewSocialFBLike));
        assertEquals("https://www.instagram.com/sampleapp/", viewOpened(about, R.id.imgViewSocialInsta));
    }
}
