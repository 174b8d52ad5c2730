/*
 * Opens the system chooser to share plain text, using the app name both as the subject extra and
 * as the chooser title.
 */
package com.zenlalix.trackmythought.utils;

import android.content.Context;
import android.content.Intent;

public class SendMail {

    public static void sendShare(Context mContext, String strText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, Constant.ApplicationName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, strText);
        mContext.startActivity(Intent.createChooser(shareIntent, Constant.ApplicationName));
    }
}
