/*
 * Feeds push messages to the messaging service and token refreshes to the instance-id service
 * under Robolectric, then checks the notifications posted and the token kept in preferences and on
 * the server. Messages are built from key and value pairs, and the time of day is steered by
 * swapping the JVM's default time zone, which the after hook puts back for the next test.
 */
package com.zenlalix.trackmythought;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.service.MyFirebaseInstanceIDService;
import com.zenlalix.trackmythought.service.MyFirebaseMessagingService;
import com.zenlalix.trackmythought.utils.Constant;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J26 and J27: push messages become notifications; a refreshed token reaches the server. */
public class PushTest extends AppTest {
    /**
     * Captured when each test instance is built, before clockAt replaces the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Makes the local time half past the given hour. */
    private static void clockAt(int hour) {
        // Minutes since midnight UTC; half past leaves thirty minutes either way before the local
        // hour changes.
        int now = (int) (System.currentTimeMillis() / 60000 % 1440);
        // The gap from now to the target is folded into -720 to 719 minutes, keeping the zone
        // within twelve hours of UTC. Example: hour 8 at 23:00 UTC gives 510 - 1380 + 720 = -150,
        // floorMod makes 1290, minus 720 is 570 minutes, and 23:00 plus 9:30 is 08:30.
        int offset = Math.floorMod(hour * 60 + 30 - now + 720, 1440) - 720;
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "Test"));
    }

    private static ShadowNotificationManager receive(String... pairs) {
        // Arguments alternate key and value; an odd count throws on the missing value.
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        // The bundle becomes a RemoteMessage handed straight to onMessageReceived, and the shadow
        // notification manager is returned for inspection.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void topicMessageWithNotificationPostsTwoSilentNotificationsOpeningSplash() throws PendingIntent.CanceledException {
        clockAt(15);
        // A topic message carrying both a data field and notification fields posts two
        // notifications: first the data one under the app title with no sound, then one with the
        // given title and body.
        ShadowNotificationManager manager = receive("from", "/topics/" + Constant.pust_TMTSubscribeTopic,
                Constant.pust_TMTSubscribeData, "Stay positive", "gcm.notification.title", "Hello", "gcm.notification.body", "World");
        assertEquals(2, manager.size());
        Notification data = manager.getNotification(0), shown = manager.getNotification(1);
        assertEquals("Track My Thought", title(data));
        assertEquals("Stay positive", data.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(data.sound);
        assertEquals("Hello", title(shown));
        assertEquals("World", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Each notification opens the splash screen when tapped, the later one first here.
        for (Notification tapped : new Notification[]{shown, data}) {
            tapped.contentIntent.send();
            assertStarted(ActivitySplash.class);
        }

        // A sender other than the topic posts nothing more.
        receive("from", "123456789", Constant.pust_TMTSubscribeData, "Not for this app");
        assertEquals(2, manager.size());
    }

    @Test
    public void topicMessageAtEightIsMorningGreetingWithTune() {
        // At 08:30 the same data message gets a morning greeting as title and a sound, unlike the
        // afternoon one.
        clockAt(8);
        Notification notification = receive("from", "/topics/" + Constant.pust_TMTSubscribeTopic,
                Constant.pust_TMTSubscribeData, "Stay positive").getNotification(0);
        assertEquals("Good Morning..!!", title(notification));
        assertNotNull(notification.sound);
    }

    @Test
    public void refreshedTokenIsStoredAndSentToServer() {
        String mobile = signedInUser("919876543210", "Ravi");
        // The refresh stores the current token in preferences and sends it to the server, which is
        // polled through the admin-permission lookup for this device and number.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, prefs().getFCMToken());
        waitFor(() -> token.equals(call(Constant.getUrlAdminPermission(DEVICE, mobile), User.class).getFCMToken()));
    }
}
