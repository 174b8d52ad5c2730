/*
 * Reads HTTP reply bodies as UTF-8 text. getJSONResponse performs a whole GET and returns the body
 * as a string, while readBody also serves code that sets up its own request, such as the POST in
 * TaskReturnPaytmJson.
 */
package com.zenlalix.trackmythought.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebConnection {

    private static Boolean DEBUG = Constant.DEBUG;

    /**
     * Plain GET of url. Returns the body, or "" on any failure (never null).
     */
    public static String getJSONResponse(String url) {
        String response;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // The GET actually happens inside readBody, when it asks for the input stream. An HTTP
            // error status makes that call throw, and this method then returns "".
            response = readBody(conn);
        } catch (Exception e) {
            Logger.logE("getJSONResponse " + url + " : " + e, DEBUG);
            return "";
        }
        Logger.logD("getJSONResponse " + url + " : " + response, DEBUG);
        return response;
    }

    /**
     * Reads the reply body, line by line, and closes the connection.
     */
    public static String readBody(HttpURLConnection conn) throws IOException {
        StringBuilder response = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            // A '\n' is added after every line, so the result ends with a newline and any "\r\n"
            // line endings come back as '\n'.
            response.append(line).append('\n');
        }
        reader.close();
        conn.disconnect();
        return response.toString();
    }
}
