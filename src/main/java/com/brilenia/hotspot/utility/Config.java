package com.brilenia.hotspot.utility;

/**
 * Addresses of the app's own server, the portal user server and the SMS gateway. One setting, the system
 * property hotspot.server (or setServer), names the machine that serves them all.
 */
public class Config {

    public static boolean DEBUG_ENABLED = false;

    public static String HOST;
    public static String WASU_HOST;
    public static String WASU_USER_URL;
    public static String APK_URL;
    /** Where LinkeaMsg posts the app server's messages. */
    public static String LINKEA_URL;
    /** The SMS gateway. */
    public static String SMS_URL;

    static {
        setServer(System.getProperty("hotspot.server", "http://localhost:8080/"));
    }

    /**
     * @param server base address ending in "/"
     */
    public static void setServer(String server) {
        HOST = server;
        WASU_HOST = server;
        WASU_USER_URL = server + "wasu/user";
        APK_URL = server + "wasuxfi/apk/";
        LINKEA_URL = server + "wasuxfi/msg";
        SMS_URL = server + "sms/send";
    }
}
