/*
 * Fetches files over HTTP into a cache directory. Two download overloads take a directory and pick
 * the target file, named either by a millisecond timestamp or by a given name. They hand its
 * stream to the stream overload, which POSTs the Bundle as form fields, copies the response body
 * across and closes the stream. On an IOException they delete the file and rethrow.
 * DownloadFromUrl instead does a plain GET and swallows failures, and since every member is
 * static, no state is kept between calls.
 */
package com.zenlalix.trackmythought.FileDownload;

import android.os.Bundle;
import android.util.Log;

import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpDownloader {

    /*For debug*/
    private static final String TAG = Constant.TAG;
    private static Boolean DEBUG = Constant.DEBUG;

    public static String download(String url, Bundle args, File cacheDir)
            throws IOException {

        // The name is the current time in milliseconds, so the returned path is the caller's only
        // way to find the file.
        File f = new File(cacheDir, String.valueOf(System.currentTimeMillis()));

        // A request error is thrown on to the caller, and the empty or partial file is deleted.
        FileOutputStream out = (new FileOutputStream(f));

        try {
            HttpDownloader.download(url, args, out);
        } catch (IOException e) {
            f.delete();
            throw e;
        }

        return f.getPath();
    }

    public static String download(String url, Bundle args, File cacheDir,
                                  String fileName) throws IOException {

        // Unlike the timestamp overload, this one creates the directory itself, so a missing
        // cacheDir doesn't fail the download.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File f = new File(cacheDir, fileName);
        if (!f.exists()) {
            f.createNewFile();
        }

        // Opening the stream truncates any existing file of that name, so a repeat download
        // replaces the old content.
        FileOutputStream out = (new FileOutputStream(f));

        try {
            HttpDownloader.download(url, args, out);
        } catch (IOException e) {
            f.delete();
            throw e;
        }

        return f.getPath();
    }

    /**
     * Sends a POST with each Bundle entry as a form field, and closes out when done. IO errors are
     * printed and thrown on to the caller.
     */
    public static void download(String url, Bundle args, OutputStream out)
            throws IOException {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        try {
            // Add your data
            if (args != null) {
                // Each Bundle key becomes one form field holding args.getString(key); with a null
                // Bundle the POST carries no body.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                        2);
                for (String key : args.keySet()) {
                    nameValuePairs.add(new BasicNameValuePair(key, args
                            .getString(key)));
                }
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            }

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            Log.d(TAG, response.getEntity().getContentType().toString());
            Log.d(TAG,
                    "Content-Length: "
                            + response.getEntity().getContentLength());

            InputStream input = new BufferedInputStream(response.getEntity()
                    .getContent());
            OutputStream output = out;

            // Copies 1024 bytes at a time until read returns -1 at the end of the response body.
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            out.flush();
            out.close();
            Log.d(TAG, "File downloaded!");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on success and failure alike: out is closed and the connection manager shut
            // down, so each call's own DefaultHttpClient is released.
            out.close();
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Plain GET into mCacheDir/fileName. Every exception is swallowed; a failure leaves no file, so
     * callers judge the download by the file being there.
     */
    public static void DownloadFromUrl(String DownloadUrl, String fileName, File mCacheDir) {

        System.out.println(DownloadUrl);
        File dir_file = new File(mCacheDir.getAbsolutePath());

        if (!dir_file.exists()) {
            dir_file.mkdirs();
        }
        // Taken before any network work so the log at the end covers the whole attempt.
        long startTime = System.currentTimeMillis();
        InputStream is = null;
        OutputStream os = null;
        try {
            URL url = new URL(DownloadUrl);

            URLConnection ucon = url.openConnection();
            ucon.connect();

            int lenghtOfFile = ucon.getContentLength();

            is = new BufferedInputStream(url.openStream());

            // Opening this stream truncates any earlier file of the same name.
            os = new FileOutputStream(new File(mCacheDir, fileName));

            byte[] buffer = new byte[1024];
            long total = 0;
            int current = 0;

            while ((current = is.read(buffer)) != -1) {
                total += current;

                os.write(buffer, 0, current);
            }

            os.flush();
            os.close();
            is.close();
        } catch (Exception e) {
            // Close errors are ignored so that the partial file is still deleted on the next line.
            try {
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (IOException ignored) {
            }
            new File(mCacheDir, fileName).delete();
        }

        // Elapsed time is in whole seconds by integer division, so 2500 ms logs as 2 sec; this
        // also runs after a failure.
        Logger.logD("download ready in: "
                + ((System.currentTimeMillis() - startTime) / 1000)
                + " sec", DEBUG);
    }
}
