/*
 * Drives the profile screen inside the main activity, the email, mobile number and photo editing
 * screens it opens, and the invite screen under Robolectric against the stub server. It checks
 * what the views show and what the server and stored preferences hold afterwards. Each test signs
 * in a user or leaves none on purpose, launches an activity, and acts on its views through the
 * small click, type and error helpers. It then waits for the asynchronous result by polling a
 * view, a toast or the server. The static ConstantFileDownload.ActivityProfileUpdate flag is
 * shared state: the mobile and photo screens raise it and the profile screen lowers it when it
 * reloads, so tests set it to a known value first. Tests that stop the stub server start it again
 * before they end.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.util.Constants;
import com.zenlalix.trackmythought.database.DatabaseCountry;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.model.UserData;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.ExternalDataStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 to J9 and J20: the profile screen, the screens it opens, and the invite screen. */
public class ProfileTest extends AppTest {

    /**
     * Fetches the user as the server now holds it through the user-info request and returns the
     * first entry of its user data; an empty list throws here rather than giving null.
     */
    private static UserData serverUser(String userId) {
        return call(Constant.getUrlUserInfo(userId), User.class).getUserData().get(0);
    }

    /**
     * Returns the error text set on the field as a plain string, or null when the field has no
     * error, so assertions can compare messages directly.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void profileShowsServerUserOpensEditScreensAndReloadsOnReturn() {
        signedInUser("919876543210", "Ravi");
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        // Opening the Profile item starts a server fetch, so the test polls until the first name
        // arrives before it reads any other field.
        shadowOf(main).clickMenuItem(R.id.menuProfile);
        waitFor(() -> "Ravi".equals(text(main.getWindow().getDecorView(), R.id.edtFirstName)));
        View root = main.getWindow().getDecorView();
        // The stored number has no plus sign; the profile shows it with one prepended.
        assertEquals("+919876543210", text(root, R.id.edtMobileNo));
        assertEquals("Surat", text(root, R.id.edtCity));

        // Each tappable area starts its own edit screen, checked right after its click; the header
        // also passes the current first name along as an extra.
        root.findViewById(R.id.edProfileHearder).performClick();
        Intent edit = nextStarted();
        assertEquals(ActivityChangeProfileInfo.class.getName(), edit.getComponent().getClassName());
        assertEquals("Ravi", edit.getStringExtra(Constant.intentFirstName));
        root.findViewById(R.id.edEmailId).performClick();
        assertEquals(ActivityChangeEmailId.class.getName(), nextStarted().getComponent().getClassName());
        root.findViewById(R.id.edMobileNo).performClick();
        assertEquals(ActivityChangeMobileNo.class.getName(), nextStarted().getComponent().getClassName());
        root.findViewById(R.id.imgViewPhoto).performClick();
        assertEquals(ActivityProfileImage.class.getName(), nextStarted().getComponent().getClassName());

        // Stopping the activity, changing the name on the server and raising the update flag
        // mimics coming back from an edit screen: on resume the screen refetches, stores the new
        // name in preferences and lowers the flag.
        controller.pause().stop();
        call(Constant.getUrlUserInfoUpdate(prefs().getUserId(), "Ravindra", "Kumar", "India", "Gujarat", "Surat"), User.class);
        ConstantFileDownload.ActivityProfileUpdate = true;
        controller.restart().start().resume();
        waitFor(() -> "Ravindra".equals(text(root, R.id.edtFirstName)));
        assertEquals("Ravindra", prefs().getUserFirstName());
        assertFalse(ConstantFileDownload.ActivityProfileUpdate);
    }

    @Test
    public void profileOfflineShowsToastAndHeaderOpensNothing() {
        signedInUser("919876543210", "Ravi");
        // Clearing the active network makes the app see no connection before the profile is
        // opened.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ActivityMain main = launch(ActivityMain.class);
        shadowOf(main).clickMenuItem(R.id.menuProfile);
        waitForToast("No internet connection");
        // With nothing loaded, the header starts no activity and the first name field stays empty.
        main.findViewById(R.id.edProfileHearder).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("", text(main.getWindow().getDecorView(), R.id.edtFirstName));
    }

    @Test
    public void profileLeftBeforeItsRequestFailsShowsNothing() {
        signedInUser("919876543210", "Ravi");
        ActivityMain main = launch(ActivityMain.class);
        // The profile is opened, swapped for the funky screen and the network cut, all inside
        // whileTasksWait, so the profile's request meets the missing network only after its screen
        // is gone; no connection toast may appear for it.
        MainTest.settle();
        whileTasksWait(() -> {
            shadowOf(main).clickMenuItem(R.id.menuProfile);
            waitFor(() -> "My Profile".contentEquals(main.getTitle()));
            shadowOf(main).clickMenuItem(R.id.menuFunky);
            waitFor(() -> "Just 4 Laugh".contentEquals(main.getTitle()));
            shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        });
        assertFalse(ShadowToast.showedToast(main.getString(R.string.no_internet_connection)));
    }

    @Test
    public void changeEmailChecksFieldsThenServerUpdates() {
        // Submit is pressed after each change so the checks come in the order the screen applies
        // them: empty email, then empty confirmation, malformed confirmation and a mismatch, the
        // last three shown on the confirmation field.
        ActivityChangeEmailId activity = launch(ActivityChangeEmailId.class);
        click(activity, R.id.btnSubmit);
        assertEquals("This field is required", error(activity, R.id.edtEmailId));
        type(activity, R.id.edtEmailId, "ravi@mail.example");
        click(activity, R.id.btnSubmit);
        assertEquals("This field is required", error(activity, R.id.edtConfirmEmailId));
        type(activity, R.id.edtConfirmEmailId, "ravi.mail.example");
        click(activity, R.id.btnSubmit);
        assertEquals("This email address is invalid", error(activity, R.id.edtConfirmEmailId));
        type(activity, R.id.edtConfirmEmailId, "ravi@other.example");
        click(activity, R.id.btnSubmit);
        assertEquals("Email addresses do not match", error(activity, R.id.edtConfirmEmailId));

        // With valid, matching input but no signed-in user, the server refuses, its message lands
        // on the email field and the screen stays open.
        type(activity, R.id.edtConfirmEmailId, "ravi@mail.example");
        click(activity, R.id.btnSubmit);
        waitFor(() -> "Unknown user".equals(error(activity, R.id.edtEmailId)));
        assertFalse(activity.isFinishing());

        // Signing in afterwards and resubmitting the same text succeeds; the screen closes and the
        // server holds the new address.
        signedInUser("919876543210", "Ravi");
        click(activity, R.id.btnSubmit);
        waitForToast("Email id updated");
        assertTrue(activity.isFinishing());
        assertEquals("ravi@mail.example", serverUser(prefs().getUserId()).getEmailid());
    }

    @Test
    public void changeMobileRefusesTakenNumberThenVerifiesFreeOne() {
        signedInUser("919876543210", "Ravi");
        // A second account registered under another device makes 919800000001 a number already in
        // use.
        call(Constant.getUrlRegisterByPhoneno("919800000001", "111111111111"), User.class);
        Context app = RuntimeEnvironment.getApplication();
        // The country table is built and filled here so the code spinner has entries; selecting
        // INDIA fills the +91 code field.
        DatabaseCountry.create_table(app);
        DatabaseCountry.InsertContry(app);
        // The flag is lowered first so the final assertion shows that this screen raised it.
        ConstantFileDownload.ActivityProfileUpdate = false;
        ActivityController<ActivityChangeMobileNo> controller = Robolectric.buildActivity(ActivityChangeMobileNo.class).setup();
        ActivityChangeMobileNo activity = controller.get();
        Spinner country = (Spinner) activity.findViewById(R.id.spnCountryCode);
        // Scans every spinner row for the INDIA label; if none matches, nothing is selected and
        // the code field never reads +91.
        for (int i = 0; i < country.getCount(); i++) {
            if ("INDIA".equals(country.getItemAtPosition(i))) {
                country.setSelection(i);
            }
        }
        waitFor(() -> "+91".equals(text(activity.getWindow().getDecorView(), R.id.edtCountryCode)));

        // Local checks come first: empty input, too few digits and a number with a space are each
        // refused before any request. Only the ten-digit 9800000001 reaches the server, which
        // reports it taken and keeps the code entry hidden.
        click(activity, R.id.btnStartVerification);
        assertEquals("This field is required", error(activity, R.id.edtPhoneNumber));
        type(activity, R.id.edtPhoneNumber, "98000");
        click(activity, R.id.btnStartVerification);
        assertEquals("This mobile number is incorrect", error(activity, R.id.edtPhoneNumber));
        type(activity, R.id.edtPhoneNumber, "98000 00001");
        click(activity, R.id.btnStartVerification);
        assertEquals("This mobile number is incorrect", error(activity, R.id.edtPhoneNumber));
        type(activity, R.id.edtPhoneNumber, "9800000001");
        click(activity, R.id.btnStartVerification);
        waitFor(() -> "This mobile number is already registered".equals(error(activity, R.id.edtPhoneNumber)));
        assertEquals(View.GONE, activity.findViewById(R.id.linVerifyView).getVisibility());

        // A free number gets a code sent and shows the code entry; a wrong code is refused with an
        // error on the code field.
        type(activity, R.id.edtPhoneNumber, "9811111111");
        click(activity, R.id.btnStartVerification);
        waitForToast("Code sent");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linVerifyView).getVisibility());
        type(activity, R.id.edtVerificationCode, "x");
        click(activity, R.id.btnVerifyPhone);
        waitFor(() -> "Invalid code.".equals(error(activity, R.id.edtVerificationCode)));

        // Toasts are reset so the wait after recreating can only match a fresh Code sent toast,
        // showing that the recreated screen sends again and restores the code entry.
        ShadowToast.reset();
        ActivityChangeMobileNo rotated = controller.recreate().get();
        waitForToast("Code sent");
        assertEquals(View.VISIBLE, rotated.findViewById(R.id.linVerifyView).getVisibility());
        // The sent code is read from the last FirebaseAuth log line, which holds the full number,
        // a colon, then a six-digit code followed by a space.
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("FirebaseAuth");
        Matcher code = Pattern.compile("\\+919811111111: (\\d{6}) ").matcher(sms.get(sms.size() - 1).msg);
        assertTrue(code.find());
        type(rotated, R.id.edtVerificationCode, code.group(1));
        click(rotated, R.id.btnVerifyPhone);
        waitForToast("Mobile number updated");
        assertTrue(rotated.isFinishing());
        // The server keeps the number with a leading plus while preferences keep it without, and
        // the update flag is raised for the profile screen.
        assertEquals("+919811111111", serverUser(prefs().getUserId()).getMobileno());
        assertEquals("919811111111", prefs().getUserMobileNo());
        assertTrue(ConstantFileDownload.ActivityProfileUpdate);
    }

    /** The gallery's media provider, answering the picked image's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * File path returned for every query; the test sets it before the picker result is
         * delivered.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any uri with one row holding path under the caller's projection, so the
            // projection must name exactly one column; MatrixCursor rejects a row whose length
            // differs from its column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedPhotoIsUploadedAndShownNextTime() {
        signedInUser("919876543210", "Ravi");
        String userId = prefs().getUserId();
        // The provider is registered under the media store authority so the activity's lookup of
        // the picked image resolves to this PNG on disk.
        Gallery.path = new File("stubs/server/data/images/demo_1.png").getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        ConstantFileDownload.ActivityProfileUpdate = false;
        ActivityProfileImage activity = launch(ActivityProfileImage.class);

        // Tapping the photo opens a dialog whose gallery button starts a pick for result, answered
        // here with an image uri whose id the provider ignores.
        click(activity, R.id.imgContactImage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // Right after the pick, the image is stored locally under the user id with a .jpeg name,
        // before any upload.
        assertTrue(ExternalDataStore.isFileAvailable(ConstantFileDownload.fileFolderMain, userId + ".jpeg"));

        // With the server stopped the upload fails with a toast; the server is started again and
        // the user signed in anew before the retry.
        stubserver.ReplacementServer.stop();
        click(activity, R.id.btnSubmit);
        waitForToast("Server not reachable, please try again later");
        stubserver.ReplacementServer.start();
        signedInUser("919876543210", "Ravi");
        click(activity, R.id.btnSubmit);
        waitForToast("Profile image updated");
        // A successful upload closes the screen, raises the profile flag, deletes the local jpeg
        // and leaves a non-empty image name on the server.
        assertTrue(activity.isFinishing());
        assertTrue(ConstantFileDownload.ActivityProfileUpdate);
        assertFalse(ExternalDataStore.isFileAvailable(ConstantFileDownload.fileFolderMain, userId + ".jpeg"));
        String photo = serverUser(userId).getProfileimage();
        assertFalse(photo.isEmpty());

        // Storing the server's fresh user record lets a new screen load the uploaded photo; the
        // image view's URL tag is the image domain followed by that name.
        prefs().saveUserLoginDetails(call(Constant.getUrlUserInfo(userId), User.class));
        ActivityProfileImage again = launch(ActivityProfileImage.class);
        ImageView shown = (ImageView) again.findViewById(R.id.imgContactImage);
        assertEquals(Constant.Image_Domain_Name + photo, shown.getTag(Constants.TAG_URL));
    }

    @Test
    public void inviteShowsReferenceAndPointsAndSharesLink() {
        signedInUser("919876543210", "Ravi");
        // One point is credited to reference 1002 first, so the screen should show a total of one.
        call(Constant.getUrlIncreaseRedeemPointsByReferenceNo("1002", "111111111111"), Object.class);
        ActivityInvite activity = launch(ActivityInvite.class);
        waitFor(() -> "Your Total Points: 1".equals(text(activity.getWindow().getDecorView(), R.id.txtTotalReferences)));
        assertEquals("Your Id: 1002", text(activity.getWindow().getDecorView(), R.id.txtReferencesId));

        // Invite wraps a send intent in a chooser, and the shared text carries the reference id.
        click(activity, R.id.btnInvite);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("1002"));
    }

    @Test
    public void inviteServerDownShowsServerIssue() {
        signedInUser("919876543210", "Ravi");
        stubserver.ReplacementServer.stop();
        // The finally block restarts the server even if the toast never appears, so later tests
        // find it running.
        try {
            launch(ActivityInvite.class);
            waitForToast("Server not reachable, please try again later");
        } finally {
            stubserver.ReplacementServer.start();
        }
    }
}
