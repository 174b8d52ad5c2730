package com.zenlalix.trackmythought.FileUpload;

import android.os.Environment;

import com.zenlalix.trackmythought.utils.ConstantFileDownload;

import java.io.File;

/**
 * Cache files under external storage, one per URL, named by the URL's hash.
 */
public class FileCache {

    public static File getFile(String url) {
        File cacheDir = new File(Environment.getExternalStorageDirectory(), ConstantFileDownload.fileFolderMain + File.separator + "cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }
}
