package com.garvario.freshnaroma;

import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The address of the app's API. The server is set by the Java system property
 * "freshnaroma.server" (default: this machine's loopback, port 8080); callers append "Auth=...".
 */
public class Auth_Url {

    public static final String SERVER_PROPERTY = "freshnaroma.server";

    public static String getServer() {
        return System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8080");
    }

    public String getAuthUrl() {
        return getServer() + "/api?";
    }

    /** The URL of one case, with the Auth part built as the first screens build it. */
    static String caseUrl(String caseName, JSONObject body) {
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject auth = new JSONObject();
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(("YOUR_API_SECRET" + timestamp).getBytes("ASCII"));
            String shaprint = Base64.encodeToString(sha1, Base64.NO_WRAP);
            auth.put("digest", Base64.encodeToString(shaprint.getBytes(), Base64.NO_WRAP));
            auth.put("username", "FnA_android_user");
            auth.put("timestamp", timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = new Auth_Url().getAuthUrl()
                + "Auth=" + Base64.encodeToString(("{\"auth\" :" + auth + "}").getBytes(), Base64.NO_WRAP)
                + "&Case=" + Base64.encodeToString(("{\"" + caseName + "\" :" + body + "}").getBytes(), Base64.NO_WRAP);
        return url.replaceAll(" ", "");
    }
}
