/*
 * Uploads one file as multipart/form-data with a title and a description field. The constructor
 * replaces the host of the given URL with the server from Auth_Url.getServer(); Send_Now then
 * writes the fields and the file bytes and reports success only for HTTP 200.
 */
package com.garvario.freshnaroma;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a file as multipart form data. The path of the given upload URL is sent to the server that
 * Auth_Url's setting names, so uploads go where the API calls go.
 */
public class HttpFileUpload {

    /**
     * Must match the boundary in the Content-Type header; each part starts with "--" plus this
     * value, and the body ends with "--" plus this value plus "--".
     */
    private static final String BOUNDARY = "*****FnAUploadBoundary*****";
    private final URL connectURL;
    private final String title;
    private final String description;
    private final String fileName;

    public HttpFileUpload(String urlString, String title, String description, String fileName) {
        URL url = null;
        try {
            url = new URL(Auth_Url.getServer() + new URL(urlString).getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when either URL is malformed; Send_Now then fails at openConnection, and the catch
        // makes it return false.
        this.connectURL = url;
        this.title = title;
        this.description = description;
        this.fileName = fileName;
    }

    /** Sends the file; true when the server took it. */
    public boolean Send_Now(FileInputStream fileInputStream) {
        try {
            HttpURLConnection conn = (HttpURLConnection) connectURL.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            writeField(dos, "title", title);
            writeField(dos, "description", description);
            // The file part's header carries the field name "uploadedfile" and the given file
            // name.
            dos.writeBytes("--" + BOUNDARY + "\r\n");
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
                    + fileName + "\"\r\n\r\n");
            byte[] buffer = new byte[4096];
            int read;
            // Copies the stream in 4 KB chunks until read returns -1, so files of any size are
            // sent without loading them whole.
            while ((read = fileInputStream.read(buffer)) != -1) {
                dos.write(buffer, 0, read);
            }
            // The closing boundary must follow the file bytes after a CRLF, or the server cannot
            // find where the file ends.
            dos.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            fileInputStream.close();
            dos.flush();
            dos.close();

            // Reading the status code completes the request; only 200 counts as success, so other
            // 2xx codes return false.
            int code = conn.getResponseCode();
            conn.disconnect();
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes one text part: a boundary line, a Content-Disposition header naming the field, a
     * blank line, then the value.
     */
    private void writeField(DataOutputStream dos, String name, String value) throws java.io.IOException {
        dos.writeBytes("--" + BOUNDARY + "\r\n");
        dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        dos.writeBytes(value + "\r\n");
    }
}
