/*
 * Static wrapper over the Flurry agent with no instances. init configures and starts the agent
 * with the app's version name. setUser forwards the user's id, gender and age. logEvent and
 * endEvent start and finish timed events keyed by the event name. Null users and null events are
 * ignored.
 */
package com.braverio.remotely.commons.analytics;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Years;

public final class FlurryAnalytics {
    private static final String TAG = FlurryAnalytics.class.getSimpleName();

    private FlurryAnalytics() {
    }

    /**
     * Logging is switched off and the version name is set first, then the agent is started with
     * the key.
     */
    public static void init(Application app, String apiKey) {
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.setVersionName(getAppVersion(app));
        FlurryAgent.init(app, apiKey);

    }

    public static void setUser(IAnalyticUser user) {
        if (user != null) {
            // The int id is sent as its decimal string.
            FlurryAgent.setUserId(String.valueOf(user.getUserId()));

            IAnalyticUser.Gender gender = user.getGender();
            if (gender != null) {
                FlurryAgent.setGender(gender.mFlurryGender);
            }

            DateTime birthday = user.getBirthday();
            if (birthday != null) {
                // Age is counted in whole years from the birthday's date to today, so someone one
                // day short of their 30th birthday gets 29.
                int age = Years.yearsBetween(birthday.toLocalDate(), new LocalDate()).getYears();
                FlurryAgent.setAge(age);
            }
        }
    }

    public static void trackPageView() {
        FlurryAgent.onPageView();
    }

    public static void logEvent(AnalyticEvent event) {
        if (event != null) {
            // Passing true starts a timed event, which stays open until endEvent is called with an
            // event of the same name.
            FlurryAgent.logEvent(event.getEventName(), true);
        }
    }

    public static void endEvent(AnalyticEvent event) {
        if (event != null) {
            FlurryAgent.endTimedEvent(event.getEventName());
        }
    }

    private static String getAppVersion(Application app) {
        // Falls back to an empty version string when the package lookup fails; the error is only
        // logged.
        String version = "";
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, null, e);
        }
        return version;
    }
}
