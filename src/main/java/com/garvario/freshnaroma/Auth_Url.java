package com.garvario.freshnaroma;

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
}
