/*
 * Wraps HttpFileUploaderOld for one source file and URL and returns whatever doStart returns, or
 * an empty string when doStart throws FileNotFoundException.
 */
package com.zenlalix.trackmythought.FileUpload;

import java.io.FileNotFoundException;

public class AttachImage {
    public static String upLoadVidattachment(String sourceFileUri,String imgContactURL ) {

        String serverResponseMessage = "";

        HttpFileUploaderOld uploader = new HttpFileUploaderOld(null, null,
                sourceFileUri, imgContactURL);

        try {
            serverResponseMessage = uploader.doStart();
            System.out.println(serverResponseMessage);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // TaskUploadImage treats this empty string as no response.
        return serverResponseMessage;
    }
}
