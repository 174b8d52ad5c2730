package com.zenlalix.trackmythought.FileUpload;

import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.ExternalDataStore;

import java.io.File;

/**
 * Cache files under external storage, one per URL, named by the URL's hash.
 */
public class FileCache {

    public static File getFile(String url) {
        File file = ExternalDataStore.getFileURL(ConstantFileDownload.fileFolderMain + File.separator + "cache", String.valueOf(url.hashCode()));
        file.getParentFile().mkdirs();
        return file;
    }
}
