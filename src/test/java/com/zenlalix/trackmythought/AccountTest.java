/*
 * Drives the sign-up screens under Robolectric against the server that AppTest starts, checking
 * both what each screen shows and what the server stores afterwards. Tests first set up server
 * state through the app's own API addresses, then launch an activity, click its buttons and check
 * the toasts, field errors or started activities that result. The app's requests run on background
 * tasks, so assertions that follow a click wait with waitFor, waitForToast or nextStarted instead
 * of reading the state at once.
 */
package com.zenlalix.trackmythought;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlalix.trackmythought.database.DatabaseCountry;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2-J5: reference number, phone registration, terms and profile, as the start-up leads through them. */
public class AccountTest extends AppTest {
    /**
     * Country code 91 followed by the ten digits the phone test types, which matches the
     * "+919876543210" found in the verification log.
     */
    private static final String MOBILE = "919876543210";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static CharSequence error(View view) {
        return ((EditText) view).getError();
    }

    private static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    /** A number registered on this device, as phone registration leaves it: no terms, no name. */
    private static User registeredUser() {
        // Sets up the device session before registering the phone number, then stores the device
        // id and the returned user in the freshly cleared preferences.
        call(Constant.getUrlsetDeviceDetailsInSessionUserTable(DEVICE), Object.class);
        User user = call(Constant.getUrlRegisterByPhoneno(MOBILE, DEVICE), User.class);
        prefs().setDeviceId(DEVICE);
        prefs().saveUserLoginDetails(user);
        return user;
    }

    private static Intent terms(String from) {
        return new Intent(app(), ActivityTermsConditions.class).putExtra(Constant.intentActivityCallFrom, from);
    }

    @Test
    public void referenceNumberIsCheckedAndCreditsTheReferrer() {
        // The reply to the device call carries the reference range, and it is handed to the screen
        // as its intentList extra.
        Response range = call(Constant.getUrlsetDeviceDetailsInSessionUserTable(DEVICE), Response.class);
        prefs().setDeviceId(DEVICE);
        ActivityReference reference = launch(ActivityReference.class,
                new Intent(app(), ActivityReference.class).putExtra(Constant.intentList, range));
        View submit = reference.findViewById(R.id.btnSubmit);

        // An empty field, "1002" and an eleven-digit number are each refused with a toast checked
        // at once, without waiting, so these checks run on the device against the range in the
        // extra.
        submit.performClick();
        assertEquals("Please enter your reference no.", ShadowToast.getTextOfLatestToast());
        type(reference.findViewById(R.id.edtReferenceid), "1002");
        submit.performClick();
        assertEquals("Please valid reference no.", ShadowToast.getTextOfLatestToast());
        type(reference.findViewById(R.id.edtReferenceid), "99999999999");
        submit.performClick();
        assertEquals("Please valid reference no.", ShadowToast.getTextOfLatestToast());

        // A number in range goes to the server. That leads on to phone registration and leaves
        // user 1 with one redeem point.
        type(reference.findViewById(R.id.edtReferenceid), "1001");
        submit.performClick();
        assertStarted(ActivityRegistrationByPhoneno.class);
        assertEquals("1", call(Constant.getUrlUserInfo("1"), User.class).getUserData().get(0).getRedeem_points());
    }

    @Test
    public void referenceNumberOfNoUserIsRefused() {
        // The range is built here instead of being fetched, so 1002 passes the device check and it
        // is the server that refuses it.
        Response range = new Gson().fromJson("{status: 'Inserted', minreference: '1001', maxreference: '1002'}", Response.class);
        prefs().setDeviceId(DEVICE);
        ActivityReference reference = launch(ActivityReference.class,
                new Intent(app(), ActivityReference.class).putExtra(Constant.intentList, range));
        type(reference.findViewById(R.id.edtReferenceid), "1002");
        reference.findViewById(R.id.btnSubmit).performClick();
        // The server's refusal arrives from a background task, hence the wait for the toast. The
        // screen stays open and starts nothing.
        waitForToast("Invalid reference no.");
        assertFalse(reference.isFinishing());
        assertNull(shadowOf(reference).getNextStartedActivity());
    }

    @Test
    public void phoneNumberIsVerifiedByCodeAndRegistered() {
        // The country table is created and filled so that the screen can map the network country
        // "in" to INDIA and +91.
        DatabaseCountry.create_table(app());
        DatabaseCountry.InsertContry(app());
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        call(Constant.getUrlsetDeviceDetailsInSessionUserTable(DEVICE), Object.class);
        prefs().setDeviceId(DEVICE);
        ActivityController<ActivityRegistrationByPhoneno> controller = Robolectric.buildActivity(ActivityRegistrationByPhoneno.class).setup();
        ActivityRegistrationByPhoneno screen = controller.get();
        View phone = screen.findViewById(R.id.edtPhoneNumber);
        // The country code field is filled in asynchronously, so the test waits for it before
        // checking the spinner.
        waitFor(() -> text(screen.findViewById(R.id.edtCountryCode)).equals("+91"));
        assertEquals("INDIA", ((Spinner) screen.findViewById(R.id.spnCountryCode)).getSelectedItem());

        // An empty number and the five-digit "12345" are rejected on the field itself, before any
        // code is sent.
        screen.findViewById(R.id.btnStartVerification).performClick();
        assertEquals(app().getString(R.string.error_field_required), error(phone));
        type(phone, "12345");
        screen.findViewById(R.id.btnStartVerification).performClick();
        assertEquals(app().getString(R.string.error_incorrect_mobileno), error(phone));

        type(phone, "9876543210");
        screen.findViewById(R.id.btnStartVerification).performClick();
        waitFor(() -> text(screen.findViewById(R.id.txtDetail)).equals(app().getString(R.string.status_code_sent)));

        // Recreating the activity, as a rotation does, has to keep the code-sent state, so the
        // rest of the test works on the new instance.
        ActivityRegistrationByPhoneno rotated = controller.recreate().get();
        View code = rotated.findViewById(R.id.edtVerificationCode);
        TextView status = rotated.findViewById(R.id.txtDetail);
        waitFor(() -> text(status).equals(app().getString(R.string.status_code_sent)));
        // The verification code is read from the last FirebaseAuth log line, which carries the
        // full number and a six-digit code.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        Matcher sms = Pattern.compile("\\+919876543210: (\\d{6}) is your").matcher(logs.get(logs.size() - 1).msg);
        assertTrue(sms.find());

        // Picks a wrong code that is sure to differ from the real one: "000000", or "111111" when
        // the real code is "000000".
        type(code, sms.group(1).equals("000000") ? "111111" : "000000");
        rotated.findViewById(R.id.btnVerifyPhone).performClick();
        waitFor(() -> text(status).equals(app().getString(R.string.status_sign_in_failed)));
        assertEquals("Invalid code.", error(code));

        // With the right code, the terms screen opens marked as coming from registration, and the
        // number and reference 1002 are kept in preferences.
        type(code, sms.group(1));
        rotated.findViewById(R.id.btnVerifyPhone).performClick();
        Intent next = nextStarted();
        assertEquals(ActivityTermsConditions.class.getName(), next.getComponent().getClassName());
        assertEquals(Constant.intentFromRegistration, next.getStringExtra(Constant.intentActivityCallFrom));
        assertEquals(MOBILE, prefs().getUserMobileNo());
        assertEquals("1002", prefs().getReferenceID());
    }

    @Test
    public void agreeingFromRegistrationIsStoredAndLeadsToProfile() {
        registeredUser();
        ActivityTermsConditions screen = launch(ActivityTermsConditions.class, terms(Constant.intentFromRegistration));
        // Back is ignored when the terms screen is reached from registration.
        screen.findViewById(R.id.imgbtnBack).performClick();
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.btnAgree).performClick();
        assertStarted(ActivityChangeProfileInfo.class);
        // The server stores today's date in the yyyy-MM-dd form produced by LocalDate.toString as
        // the agree date.
        assertEquals(LocalDate.now().toString(),
                call(Constant.getUrlAdminPermission(DEVICE, MOBILE), User.class).getTermsAgreeDate());
    }

    @Test
    public void agreeingWithANameGoesToMainAndFromMainJustCloses() {
        // With a first name already set, agreeing skips the profile screen and goes straight to
        // the main screen.
        signedInUser(MOBILE, "Ravi");
        launch(ActivityTermsConditions.class, terms(Constant.intentFromRegistration))
                .findViewById(R.id.btnAgree).performClick();
        assertStarted(ActivityMain.class);

        // When opened from the main screen, agreeing only closes the terms screen and starts
        // nothing.
        ActivityTermsConditions fromMain = launch(ActivityTermsConditions.class, terms(Constant.intentFromMainActivity));
        fromMain.findViewById(R.id.btnAgree).performClick();
        waitFor(fromMain::isFinishing);
        assertNull(shadowOf(fromMain).getNextStartedActivity());
    }

    @Test
    public void firstProfileNeedsEveryFieldAndOpensMain() {
        registeredUser();
        ActivityChangeProfileInfo screen = launch(ActivityChangeProfileInfo.class);
        assertEquals(View.GONE, screen.findViewById(R.id.imgbtnBack).getVisibility());
        View first = screen.findViewById(R.id.edtFirstName), submit = screen.findViewById(R.id.btnSubmit);

        // Fields are checked in order and only the first empty one gets an error: once the first
        // name is filled, its error clears and the last name's error appears.
        submit.performClick();
        assertEquals(app().getString(R.string.error_field_required), error(first));
        type(first, "Ravi");
        submit.performClick();
        assertNull(error(first));
        assertEquals(app().getString(R.string.error_field_required), error(screen.findViewById(R.id.edtLastName)));

        type(screen.findViewById(R.id.edtLastName), "Kumar");
        type(screen.findViewById(R.id.edtCountry), "India");
        type(screen.findViewById(R.id.edtState), "Gujarat");
        type(screen.findViewById(R.id.edtCity), "Surat");
        // Once all five fields are set, submitting opens the main screen, shows a toast and copies
        // the values into preferences.
        submit.performClick();
        assertStarted(ActivityMain.class);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Ravi", prefs().getUserFirstName());
        assertEquals("Surat", prefs().getUserCity());
    }

    @Test
    public void profileEditUpdatesServerAndFlagsReload() {
        signedInUser(MOBILE, "Ravi");
        // The flag is static and outlives each test, so it is cleared before the edit.
        ConstantFileDownload.ActivityProfileUpdate = false;
        ActivityChangeProfileInfo screen = launch(ActivityChangeProfileInfo.class);
        type(screen.findViewById(R.id.edtFirstName), "Ravindra");

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes ConnectionDetector report offline, so the submit only shows
        // a toast and the screen stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btnSubmit).performClick();
        waitForToast(app().getString(R.string.no_internet_connection));
        assertFalse(screen.isFinishing());

        // With the saved network restored, the update reaches the server, the screen closes and
        // the reload flag is set.
        shadowOf(cm).setActiveNetworkInfo(online);
        screen.findViewById(R.id.btnSubmit).performClick();
        waitFor(screen::isFinishing);
        assertTrue(ConstantFileDownload.ActivityProfileUpdate);
        String userId = prefs().getUserId();
        assertEquals("Ravindra", call(Constant.getUrlUserInfo(userId), User.class).getUserData().get(0).getFirstname());
    }
}
