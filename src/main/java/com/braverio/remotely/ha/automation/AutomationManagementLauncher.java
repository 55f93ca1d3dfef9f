package com.braverio.remotely.ha.automation;

import android.app.Activity;

import com.braverio.remotely.ha.automation.management.AutomationManagementActivity_;
import com.braverio.remotely.ha.automation.management.PageType;

/**
 * Launches the management activity based on user events.
 *
 */
public final class AutomationManagementLauncher {
    /**
     * Starts the management activity at the trigger page and finishes the given activity
     *
     * @param activity the activity to use when starting the management activity
     * @param builder  the automation builder being used
     */
    public static void startTriggerEditor(Activity activity , IAutomationBuilder builder) {
        // Start management activity at the trigger editor
        AutomationManagementActivity_.createBuilder(activity)
                .setBuilder(builder)
                .setInitialPage(PageType.TRIGGER)
                .start();

        // The caller is finished so back skips it and leaves the management screen.
        activity.finish();
    }

    /**
     * Starts the management activity at the connection page and finishes the given activity
     *
     * @param activity                 the activity to use when starting the management activity
     * @param builder  the automation builder being used
     */
    public static void startConnectionEditor(Activity activity , IAutomationBuilder builder) {
        // Start management activity at the connection editor
        AutomationManagementActivity_.createBuilder(activity)
                .setBuilder(builder)
                .setInitialPage(PageType.CONNECTION)
                .start();

        // Same flow as startTriggerEditor, opening on the connection page instead.
        activity.finish();
    }
}
