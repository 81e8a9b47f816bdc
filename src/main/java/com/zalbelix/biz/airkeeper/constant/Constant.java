package com.zalbelix.biz.airkeeper.constant;

/**
 * App-wide settings. The server address is one setting: it is read from the system property
 * "airkeeper.baseUrl" when set, and can be changed at run time with setBaseUrl (the launcher and
 * the tests point it at the backend stand-in on 127.0.0.1).
 */
public class Constant {

    /**
     * Test-environment switch of the login screen, persisted in prefBase.isTestEnv(). It changes
     * the label shown with the address and the ESDK platform type; the address itself is the
     * configured one.
     */
    public static boolean isTestEnv = false;

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private static String baseUrl = normalize(System.getProperty("airkeeper.baseUrl", DEFAULT_BASE_URL));

    /**
     * The configured server address, always ending in "/".
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Changes the server address. Services already built keep the old one until
     * RetrofitManager.reset() is called.
     */
    public static void setBaseUrl(String url) {
        baseUrl = normalize(url);
    }

    private static String normalize(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
