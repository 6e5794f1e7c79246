/*
 * Holds mutable static settings that other classes read directly: MainApplication reads
 * useDeveloperSupport and delayStartup, MainActivity reads mainComponentName, and PushRegistrar
 * reads the push id and key pairs.
 */
package com.app.config;

import java.util.Locale;

public class AppConfig {
    public static Locale locale = Locale.CHINESE;

    public static boolean logEnabled = true;

    public static boolean crashReportEnabled = false;

    public static String mainComponentName = "VcomProject";

    public static boolean useDeveloperSupport = false;

    public static String homeRoute = "Index";

    public static String projectKey = "YOUR_PROJECT_KEY";

    public static int retryCount = 0;

    public static String accessToken = "";

    public static String loginName = "";

    public static int syncInterval = 300 * 1000;

    public static int connectTimeout = 30000;

    public static String bleMacAddress = "00:00:5E:00:53:01";

    public static String trackerTag = "trackertag";

    public static boolean releaseMode = false;

    /**
     * PushRegistrar registers a push channel only when both strings of its pair are non-empty, so
     * an empty value here turns that channel off.
     */
    public static String miPushAppId = "";

    public static String miPushAppKey = "";

    public static String secondaryMiPushId = "";

    public static String secondaryMiPushKey = "";

    public static String gcmApiKey = "";

    public static String gcmSenderId = "";

    public static boolean delayStartup = false;
}
