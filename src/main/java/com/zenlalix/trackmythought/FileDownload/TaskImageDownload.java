/*
 * Keeps the folder, URL and file name given at construction. In the background it asks
 * HttpDownloader to save the file into the parent directory of the path that ExternalDataStore
 * builds for folder and name. It then reports on the UI thread, passing the file name on success
 * or calling onError otherwise.
 */
package com.zenlalix.trackmythought.FileDownload;

import android.content.Context;
import android.os.AsyncTask;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.utils.ExternalDataStore;

/**
 * Downloads an image to external storage folder/name, then reports on the UI thread.
 */
public class TaskImageDownload extends AsyncTask<Void, Void, Boolean> {

    private CommanInterface.DownloadingInterFaceCommon mDownloadingInterFace;
    private String strFolderName;
    private String strImageUrl;
    private String strImageName;

    public TaskImageDownload(Context context, String folderName, String imageUrl, String imageName, CommanInterface.DownloadingInterFaceCommon downloadingInterFace) {
        strFolderName = folderName;
        strImageUrl = imageUrl;
        strImageName = imageName;
        mDownloadingInterFace = downloadingInterFace;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // DownloadFromUrl swallows its errors, so success is judged by the file being there.
        HttpDownloader.DownloadFromUrl(strImageUrl, strImageName, ExternalDataStore.getFileURL(strFolderName, strImageName).getParentFile());
        // A file already there under the same folder and name also counts as success, even if this
        // download saved nothing.
        return ExternalDataStore.isFileAvailable(strFolderName, strImageName);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Unboxing is safe here because doInBackground always returns a non-null Boolean.
        if (result) {
            // The listener gets only the bare image name, not the full path.
            mDownloadingInterFace.onSuccess(strImageName);
        } else {
            mDownloadingInterFace.onError();
        }
    }
}
