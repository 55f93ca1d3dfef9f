/*
 * Stand-in for the Flurry analytics SDK: the versions a registry reachable here serves (12.1.0 and
 * later) no longer have init(Context, String), setLogEnabled or onPageView, which the app calls. Like
 * a host with no analytics service, it sends nothing: it only writes the calls to the log when
 * logging is on.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled = true;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setVersionName(String versionName) {
        log("version " + versionName);
    }

    /**
     * The context and API key are ignored here; the real SDK starts its session with them and
     * sends data to Flurry.
     */
    public static void init(Context context, String apiKey) {
        log("init");
    }

    public static void setUserId(String userId) {
        log("user " + userId);
    }

    public static void setGender(byte gender) {
        log("gender " + gender);
    }

    public static void setAge(int age) {
        log("age " + age);
    }

    public static void onPageView() {
        log("page view");
    }

    public static void logEvent(String eventName, boolean timed) {
        log("event " + eventName + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String eventName) {
        log("end event " + eventName);
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }
}
