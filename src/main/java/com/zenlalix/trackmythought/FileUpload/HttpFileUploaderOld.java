/*
 * Opens the local file before any network work, so a missing file reaches the caller as
 * FileNotFoundException. It then posts one part holding the file's bytes and reads the reply
 * through WebConnection.readBody. Any other I/O failure is logged and turned into the empty
 * string.
 */
package com.zenlalix.trackmythought.FileUpload;

import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;
import com.zenlalix.trackmythought.utils.WebConnection;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one file as multipart/form-data (part "uploaded_file") and returns the reply body, or ""
 * on failure. The first two constructor arguments are not used.
 */
public class HttpFileUploaderOld {

    /**
     * Copied once from Constant.DEBUG when the class loads.
     */
    private static Boolean DEBUG = Constant.DEBUG;
    private String sourceFilePath;
    private String uploadUrl;

    public HttpFileUploaderOld(String unused1, String unused2, String sourceFilePath, String uploadUrl) {
        this.sourceFilePath = sourceFilePath;
        this.uploadUrl = uploadUrl;
    }

    public String doStart() throws FileNotFoundException {
        File sourceFile = new File(sourceFilePath);
        FileInputStream fileInputStream = new FileInputStream(sourceFile);
        // The current time in milliseconds makes the boundary differ per call. The boundary text
        // must not occur inside the file's bytes, or the server would split the part there.
        String boundary = "*****" + System.currentTimeMillis();
        String response;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
            // Allows 30 seconds each to connect and to read. A timeout raises IOException, which
            // the catch below handles.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // Layout: "--boundary", the part headers, a blank line, the raw bytes, then CRLF and
            // "--boundary--". Every header line ends in CRLF.
            dos.writeBytes("--" + boundary + "\r\n");
            // The file name is the last segment of the path, inserted between quotes as it stands.
            dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\"; filename=\"" + sourceFile.getName() + "\"\r\n");
            dos.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            byte[] buffer = new byte[1024];
            int count;
            // Copies in 1024-byte chunks until read() returns -1. An empty file sends an empty
            // part.
            while ((count = fileInputStream.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
            }
            dos.writeBytes("\r\n--" + boundary + "--\r\n");
            dos.flush();
            dos.close();
            // The reply is read only after the body stream is closed, which completes the request.
            response = WebConnection.readBody(conn);
        } catch (IOException e) {
            Logger.logE("upload " + uploadUrl + " : " + e, DEBUG);
            return "";
        } finally {
            // Runs on every path, including the early return from the catch, so the input file is
            // always closed.
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
