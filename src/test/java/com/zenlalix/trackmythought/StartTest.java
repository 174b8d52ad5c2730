/*
 * Walks the splash screen's start-up decisions under Robolectric: asking for permissions, checking
 * connection and server, and choosing the next screen from what the server knows about this device
 * and user. Most tests go through startGranted, then read the next started activity. Failures are
 * shown on the note button, which retries when tapped, and waitForNote polls that button until it
 * shows the expected text.
 */
package com.zenlalix.trackmythought;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.TextView;

import com.zenlalix.trackmythought.database.DatabaseCountry;
import com.zenlalix.trackmythought.database.DatabaseLanguage;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.utils.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the start-up, from the launcher to the screen the server's answers lead to. */
public class StartTest extends AppTest {

    private ActivitySplash startGranted() {
        ActivitySplash splash = launch(ActivitySplash.class);
        // Every permission the splash asked for is granted on the shadow application and reported
        // back with request code 1; the fresh int array is all zeros, which equals
        // PERMISSION_GRANTED.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(splash.getApplication()).grantPermissions(asked);
        splash.onRequestPermissionsResult(1, asked, new int[asked.length]);
        return splash;
    }

    @Test
    public void newDeviceGoesToReferenceWithServerRange() {
        startGranted();
        Intent next = nextStarted();
        assertEquals(ActivityReference.class.getName(), next.getComponent().getClassName());
        // A new device lands on the reference screen, whose range line ends with the bounds the
        // server gives, here 1001 - 1001.
        ActivityReference reference = launch(ActivityReference.class, next);
        assertTrue(((TextView) reference.findViewById(R.id.txtReferencesBetween)).getText().toString().endsWith("1001 - 1001"));
    }

    private static void waitForNote(ActivitySplash splash, String text) {
        Button note = splash.findViewById(R.id.btnNote);
        // Waits until the note shows the text and is enabled again, so a tap can retry.
        waitFor(() -> note.getText().toString().equals(text) && note.isEnabled());
    }

    @Test
    public void permissionsDeniedForGoodShowOnButtonAndTapAsksAgain() {
        ActivitySplash splash = launch(ActivitySplash.class);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        // Reporting every permission as denied leaves the device id unsaved; granting them
        // afterwards and tapping the note moves on and stores the test device id.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(1, asked, denied);
        waitForNote(splash, "All the permissions are required for this app");
        assertEquals("", prefs().getDeviceId());

        shadowOf(splash.getApplication()).grantPermissions(asked);
        splash.findViewById(R.id.btnNote).performClick();
        assertStarted(ActivityReference.class);
        assertEquals(DEVICE, prefs().getDeviceId());
    }

    @Test
    public void signedInUserGoesToMainAndStaleLanguagesAreReloaded() {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseLanguage.create_table(app);
        // A language row dated 2016 is planted before start-up; the signed-in user reaches the
        // main screen and the table ends with the server's three rows and its update date.
        DatabaseLanguage.insert_into(app, 9, "Old", "2016-01-01", "2016-01-01");
        signedInUser("919876543210", "Ravi");
        startGranted();
        assertStarted(ActivityMain.class);
        waitFor(() -> DatabaseLanguage.getLanguageDataArraylist(app).size() == 3);
        assertEquals("2017-07-20", DatabaseLanguage.lastUpdateDate(app));
    }

    @Test
    public void offlineAndServerDownShowOnButtonAndTapRetries() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivitySplash splash = startGranted();
        // Offline, the note shows the no-connection text, yet the country table is already filled,
        // India with code 91 included.
        waitForNote(splash, app.getString(R.string.no_internet_connection));
        assertTrue(DatabaseCountry.getCountryDataArraylist(app).stream()
                .anyMatch(c -> c.getIso().equals("IN") && c.getPhonecode().equals("91")));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Online but with the server stopped, the retry shows the server issue note; after a
        // restart one more tap leads on.
        ReplacementServer.stop();
        splash.findViewById(R.id.btnNote).performClick();
        waitForNote(splash, app.getString(R.string.server_issue));

        ReplacementServer.start();
        splash.findViewById(R.id.btnNote).performClick();
        assertStarted(ActivityReference.class);
    }

    @Test
    public void deviceProgressDecidesTheNextScreen() {
        // Each server step moves the device further: a known device goes to phone registration, a
        // registered user to the terms screen marked as coming from registration, and agreed terms
        // to the profile info screen.
        call(Constant.getUrlsetDeviceDetailsInSessionUserTable(DEVICE), Object.class);
        startGranted();
        assertStarted(ActivityRegistrationByPhoneno.class);

        prefs().saveUserLoginDetails(call(Constant.getUrlRegisterByPhoneno("919876543210", DEVICE), User.class));
        launch(ActivitySplash.class);
        Intent terms = nextStarted();
        assertEquals(ActivityTermsConditions.class.getName(), terms.getComponent().getClassName());
        assertEquals(Constant.intentFromRegistration, terms.getStringExtra(Constant.intentActivityCallFrom));

        call(Constant.getUrlsetTermsAgreeData(DEVICE), Object.class);
        launch(ActivitySplash.class);
        assertStarted(ActivityChangeProfileInfo.class);
    }

    @Test
    public void refusedAdminPermissionClearsLoginAndShowsMessage() {
        signedInUser("919876543210", "Ravi");
        // A stored number the server does not tie to this device makes start-up show the refusal
        // and clear the stored user id and number.
        prefs().setUserMobileNo("919800000000");
        ActivitySplash splash = startGranted();
        waitForNote(splash, "This mobile number is not registered on this device");
        assertEquals("", prefs().getUserId());
        assertEquals("", prefs().getUserMobileNo());
    }
}
