/*
 * Turns incoming Firebase messages into system notifications that open the splash screen.
 * onMessageReceived first decides from the current hour whether a custom sound plays. It then
 * posts one notification for a data payload sent on the subscribed topic and another for a
 * notification payload, so a message carrying both gives two notifications. sendNotification uses
 * a counter kept in preferences as both the notification id and the request code, then increments
 * it, so each notification stays separate rather than replacing the last.
 */
package com.zenlalix.trackmythought.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zenlalix.trackmythought.ActivitySplash;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private Boolean DEBUG = Constant.DEBUG;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Log data to Log Cat
        Logger.logD("From: " + remoteMessage.getFrom(), DEBUG);
        Logger.logD("remoteMessage.getMessageType() " + remoteMessage.getMessageType(), DEBUG);
        Logger.logD("remoteMessage.getMessageId() " + remoteMessage.getMessageId(), DEBUG);
        Logger.logD("remoteMessage.getCollapseKey() " + remoteMessage.getCollapseKey(), DEBUG);

        // Calendar.getInstance uses the device's default time zone, and HOUR_OF_DAY runs from 0 to
        // 23.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        Logger.logD("hour " + hour, DEBUG);

        // hours in which the notification plays a sound
        int[] notiHour = {8, 9, 10, 11, 12, 13, 17, 18, 19, 20, 21, 22};

        Boolean notiFlag = false;
        // Linear search of the sound hours. At 14:30 the hour is 14, no entry matches and notiFlag
        // stays false, while at 8:05 the first entry matches.
        for (int i = 0; i < notiHour.length; i++) {
            if (hour == notiHour[i]) {
                notiFlag = true;
                Logger.logD(" true notiHour[i] " + notiHour[i], DEBUG);
                break;
            } else {
                Logger.logD("false notiHour[i] " + notiHour[i], DEBUG);

            }
        }
        // Check if message contains a data payload.

        if (remoteMessage.getData().size() > 0) {
            Logger.logD("Message data payload: " + remoteMessage.getData(), DEBUG);
            // Only data messages whose sender contains the subscribed topic constant are shown;
            // other data messages are logged and dropped.
            if (remoteMessage.getFrom().contains(Constant.pust_TMTSubscribeTopic)) {
                Logger.logD("Subscribe Notification", DEBUG);
                Map<String, String> remoteMsg = remoteMessage.getData();
                // At 8 and 22 a fixed greeting replaces the payload text, and both hours are in
                // notiHour, so these greetings always carry the sound. Otherwise the body is the
                // payload value under pust_TMTSubscribeData, which is null if that key is absent.
                if (hour == 8) {
                    sendNotification("Good Morning..!!", "Have a nice day Dear.!!", notiFlag);
                } else if (hour == 22) {
                    sendNotification("Good Night..!!", " Have a Sweet Dreams Dear.!!", notiFlag);

                } else {
                    sendNotification(getString(R.string.app_name), remoteMsg.get(Constant.pust_TMTSubscribeData), notiFlag);

                }


            }
        }

        // Check if message contains a notification payload.

        if (remoteMessage.getNotification() != null) {
            Logger.logD("Message Notification Body: " + remoteMessage.getNotification().getBody(), DEBUG);
            Logger.logD("USER Notification", DEBUG);
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), notiFlag);

        }
    }

    private void sendNotification(String messageTitle, String messageBody, Boolean notiFlagTune) {
        Intent intent = new Intent(this, ActivitySplash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The value read is used for this notification and the incremented value is stored for the
        // next. For example, a stored 5 gives id 5 and leaves 6.
        int pust_noti_counter = TrackMyThoughtPreference.getInstance(getApplicationContext()).getFCMNotiCounter();
        TrackMyThoughtPreference.getInstance(getApplicationContext()).setFCMNotiCounter(pust_noti_counter + 1);

        // Tapping opens the splash screen. Each notification has its own pending intent, keyed by
        // its id, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, pust_noti_counter, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The two builders are identical except for the sound, and only one of them is posted,
        // chosen by notiFlagTune.
        NotificationCompat.Builder notificationBuilderWithTune = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(Constant.pust_noti_Tune)
                .setContentIntent(pendingIntent);


        // This builder sets no sound.
        NotificationCompat.Builder notificationBuilderWithOutTune = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting under the counter id keeps earlier notifications on screen instead of replacing
        // them.
        if (notiFlagTune)
            notificationManager.notify(pust_noti_counter, notificationBuilderWithTune.build());
        else
            notificationManager.notify(pust_noti_counter, notificationBuilderWithOutTune.build());
    }
}
