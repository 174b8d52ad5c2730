/*
 * Builds paths of the form root/folder/name under the external storage root, and checks, deletes
 * or names the files at those paths.
 */
package com.zenlalix.trackmythought.utils;

import android.os.Environment;

import java.io.File;

/**
 * Files at Environment.getExternalStorageDirectory()/folder/name, as CaptureImage and imageCopy
 * write them.
 */
public class ExternalDataStore {

    /**
     * True only in the MEDIA_MOUNTED state; read-only or removed storage gives false.
     */
    public static boolean ExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getFileURL(String strFileFolder, String fileName) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + strFileFolder + File.separator + fileName);
    }

    public static boolean isFileAvailable(String strFileFolder, String fileName) {
        return getFileURL(strFileFolder, fileName).exists();
    }

    public static boolean isFileDelete(String strFileFolder, String fileName) {
        return getFileURL(strFileFolder, fileName).delete();
    }

    /**
     * Returns the text after the last '/': "a/b/c.jpg" gives "c.jpg", and a string with no '/' is
     * returned whole.
     */
    public static String getFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
