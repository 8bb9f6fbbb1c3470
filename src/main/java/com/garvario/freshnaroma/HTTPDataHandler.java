/*
 * Fetches a URL with a plain HTTP GET and returns the response body as text. It is the only
 * network reader used by the screens' background tasks.
 */
package com.garvario.freshnaroma;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPDataHandler {

    /** Sends a GET for the URL exactly as given and returns the body, or "" when the call fails. */
    public String GetHTTPData(String urlString) {
        StringBuilder body = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
            // 15 s to connect and 30 s to read; a timeout raises an exception, which the catch
            // below handles.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Status codes of 400 and above read the error stream, so the server's error body is
            // still returned rather than dropped.
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so every line, including the last, is given a
                    // '\n'.
                    body.append(line).append('\n');
                }
                reader.close();
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
