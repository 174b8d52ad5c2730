/*
 * Shared base for the app's Robolectric tests. Its helpers do one of two things: some set up state
 * by going straight to the server or to preferences (call, prefs, signedInUser), and others step
 * the main looper so the app's background tasks can finish and their results show (waitFor and the
 * helpers built on it, plus whileTasksWait).
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.WebConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each test gets a fresh replacement server, fresh preferences and no signed-in phone user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String DEVICE = "000000000000";

    @Before
    public void setUpApp() throws Exception {
        ReplacementServer.start();
        // Clears the static mInstance field of TrackMyThoughtPreference by reflection, so an
        // instance cached by an earlier test is not carried over.
        Field instance = TrackMyThoughtPreference.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        FirebaseAuth.getInstance().signOut();
        // Reports external storage as mounted, so ExternalDataStore.ExternalStorageAvailable
        // returns true during tests.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDownApp() {
        ReplacementServer.stop();
    }

    protected static TrackMyThoughtPreference prefs() {
        return TrackMyThoughtPreference.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until the condition holds, while background tasks run. */
    protected static void waitFor(BooleanSupplier condition) {
        // Sets a ten-second deadline. The check runs after each idle, so a condition that is
        // already true returns without any sleep.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs whatever background tasks have posted back to the main thread, such as
            // their onPostExecute.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once the deadline passes. The 20 ms sleep gives background threads
            // time to work between checks.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Takes the steps while the app's background tasks wait their turn, then lets them end and report. */
    protected static void whileTasksWait(Runnable steps) {
        CountDownLatch hold = new CountDownLatch(1);
        // AsyncTask runs tasks started with execute one after another on SERIAL_EXECUTOR, so this
        // blocking task holds back every task the steps start until the latch is released.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // The steps therefore see the screen as it is while its requests are still pending.
        steps.run();
        hold.countDown();
        MainTest.settle();
    }

    /** The next activity of this app that the app starts, waited for. */
    protected static Intent nextStarted() {
        // A one-element array lets the lambda hand back the intent it took.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents without a component,
        // such as implicit ones, are dropped while waiting.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0];
    }

    protected static void assertStarted(Class<?> type) {
        assertEquals(type.getName(), nextStarted().getComponent().getClassName());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** A call to the replacement server, as the app makes it, parsed into the given model. */
    protected static <T> T call(String url, Class<T> type) {
        // A failed request gives "" from getJSONResponse, and Gson turns that into null instead of
        // throwing.
        return new Gson().fromJson(WebConnection.getJSONResponse(url), type);
    }

    /**
     * A registered user signed in on this device, with a first name and the terms agreed, as the
     * start-up leaves them; returns the user's mobile number.
     */
    protected static String signedInUser(String mobile, String firstName) {
        // Order of calls: device session, phone registration, terms agreed, then the profile with
        // a fixed last name and place. Only the reply to the last call is saved in preferences.
        call(Constant.getUrlsetDeviceDetailsInSessionUserTable(DEVICE), Object.class);
        User user = call(Constant.getUrlRegisterByPhoneno(mobile, DEVICE), User.class);
        String userId = user.getUserData().get(0).getUserid();
        call(Constant.getUrlsetTermsAgreeData(DEVICE), Object.class);
        user = call(Constant.getUrlUserInfoUpdate(userId, firstName, "Kumar", "India", "Gujarat", "Surat"), User.class);
        prefs().setDeviceId(DEVICE);
        prefs().saveUserLoginDetails(user);
        return mobile;
    }
}
