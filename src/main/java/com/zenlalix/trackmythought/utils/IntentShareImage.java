/*
 * Shares an image file through Android send intents, either to a chooser limited to a fixed set of
 * apps or to one plain ACTION_SEND that the system resolves. Both methods turn the File into a URI
 * the same way: a FileProvider content URI from API 24 up and a file URI below it, with a read
 * grant flag on the intent. The narrowed variant asks the package manager for every activity that
 * takes an image send and keeps those whose package name passes a match test. It wraps the kept
 * intents in one chooser. The plain variant builds its text from the stored reference ID instead
 * of taking it as an argument.
 */
package com.zenlalix.trackmythought.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IntentShareImage {

    /**
     * Read from Constant.DEBUG when the class loads and passed to Logger to gate the package-name
     * log line.
     */
    private static Boolean DEBUG = Constant.DEBUG;

    /**
     * Opens a chooser showing only matched apps. Each app gets its own intent, pinned to that
     * package by setPackage, carrying the image URI, a title and strSubjectLine as body text.
     * Nothing is started when the query finds no image handler or when none of the handlers match.
     * getUriForFile throws IllegalArgumentException if the file lies outside the provider's
     * configured paths.
     */
    public static void ShareImageWithIntentSelectedApp(Context mContext, File strUrlFile, String strSubjectLine) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        // From API 24 a content URI from FileProvider is shared, as in ShareImageWithIntent.
        Uri uri = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? FileProvider.getUriForFile(mContext, "com.zenlalix.trackmythought.provider", strUrlFile) : Uri.fromFile(strUrlFile);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {

                String packageName = resolveInfo.activityInfo.packageName;
                Logger.logD("PackageName: " + packageName, DEBUG);
                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, Constant.TAG);
                // Lets the receiving app read the content URI.
                targetedShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The first five tests are substring matches, so any package containing the text
                // qualifies; for example com.android.mms passes the mms test. The last three need
                // an exact package name. Every branch builds the same intent, so these tests only
                // decide which packages get in, and a package matching none of them is dropped.
                if (packageName.contains("android.email")) {
                    targetedShareIntent.setType("image/*");
                    targetedShareIntent.putExtra(Intent.EXTRA_TITLE, Constant.ApplicationName);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "" + strSubjectLine);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);
                } else if (packageName.contains("mms")) {
                    targetedShareIntent.setType("image/*");
                    targetedShareIntent.putExtra(Intent.EXTRA_TITLE, Constant.ApplicationName);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "" + strSubjectLine);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    targetedShareIntent.setPackage(packageName);

                    targetedShareIntents.add(targetedShareIntent);
                } else if (packageName.contains("android.gm")) {
                    targetedShareIntent.setType("image/*");
                    targetedShareIntent.putExtra(Intent.EXTRA_TITLE, Constant.ApplicationName);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "" + strSubjectLine);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);
                } else if (packageName.contains("facebook")) {
                    targetedShareIntent.setType("image/*");
                    targetedShareIntent.putExtra(Intent.EXTRA_TITLE, Constant.ApplicationName);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "" + strSubjectLine);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);

                } else if (packageName.contains("twitter")) {
                    targetedShareIntent.setType("image/*");
                    targetedShareIntent.putExtra(Intent.EXTRA_TITLE, Constant.ApplicationName);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "" + strSubjectLine);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);

                } else if (TextUtils.equals(packageName, "com.bsb.hike")) { // Hike
                    targetedShareIntent.setType("image/*");
                    targetedShareIntent.putExtra(Intent.EXTRA_TITLE, Constant.ApplicationName);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "" + strSubjectLine);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);

                } else if (TextUtils.equals(packageName, "com.whatsapp")) { // WhatsApp
                    targetedShareIntent.setType("image/*");
                    targetedShareIntent.putExtra(Intent.EXTRA_TITLE, Constant.ApplicationName);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "" + strSubjectLine);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);
                } else if (TextUtils.equals(packageName, "com.instagram.android")) { // Instagram
                    targetedShareIntent.setType("image/*");
                    targetedShareIntent.putExtra(Intent.EXTRA_TITLE, Constant.ApplicationName);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "" + strSubjectLine);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);
                }
            }

            // No supported app installed: nothing to offer in the chooser
            if (!targetedShareIntents.isEmpty()) {
                // The first matched intent becomes the chooser's main target and is removed from
                // the list so it is not offered twice; with one match the extra array below is
                // empty.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                // The remaining matched intents become extra chooser entries; with four matches
                // the first is the target and the other three go here.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
                mContext.startActivity(chooserIntent);
            }

        }
    }

    /**
     * Launches a single image share with no package filter, leaving the choice of app to the
     * system. The body text comes from Constant.intentShareAppLink applied to the reference ID
     * saved in TrackMyThoughtPreference, which is read on every call.
     */
    public static void ShareImageWithIntent(Context mContext, File strUrlFile) {

        String strSubjectLine = Constant.intentShareAppLink(TrackMyThoughtPreference.getInstance(mContext).getReferenceID());

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TITLE, Constant.ApplicationName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "" + strSubjectLine);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Chooses the URI form by API level, following the same rule as the narrowed share above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "com.zenlalix.trackmythought.provider", strUrlFile));
        } else shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(strUrlFile));
        mContext.startActivity(shareIntent);
    }
}
