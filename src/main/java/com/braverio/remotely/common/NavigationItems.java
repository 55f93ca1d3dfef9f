/*
 * Navigation drawer entries, each pairing a title string and an icon resource with the community
 * feature it needs. availableItems filters them for one resident, and each entry also serves as an
 * analytics event named after its constant.
 */
package com.braverio.remotely.common;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.analytics.AnalyticEvent;
import com.braverio.remotely.resident.ResidentService;

import java.util.ArrayList;
import java.util.List;

public enum NavigationItems implements AnalyticEvent {

    MyDevices                   (R.string.menu_my_devices_text, R.drawable.nav_devices, CommunityFeatures.HomeAutomation),
    Automations                 (R.string.menu_automations_text, R.drawable.nav_automations, CommunityFeatures.HomeAutomation),
    Maintenance                 (R.string.menu_maintenance_text, R.drawable.nav_maintenance, CommunityFeatures.Maintenance),
    Profile                     (R.string.menu_profile_text, R.drawable.nav_profile, CommunityFeatures.None),
    Settings                    (R.string.menu_settings_text, R.drawable.nav_settings, CommunityFeatures.None),
    Support                     (R.string.menu_support_text, R.drawable.support_settings, CommunityFeatures.None)
    ;


    final int mTitle;
    final int mIcon;
    private final CommunityFeatures mRequiredFeature;

    NavigationItems(int title, int icon, CommunityFeatures requiredFeature) {
        mTitle = title;
        mIcon = icon;
        mRequiredFeature = requiredFeature;
    }

    @Override
    public final String getEventName() {
        // The constant name is the event name, for example MyDevices, so renaming a constant
        // changes the logged event.
        return name();
    }

    public static final List<NavigationItems> availableItems(ResidentService residentService) {
        final List<NavigationItems> items = new ArrayList<>(values().length);
        for (NavigationItems item : values()) {
            // Entries that need None are always kept, and the others only when the resident has
            // the feature. For example, a resident with only Maintenance gets Maintenance,
            // Profile, Settings and Support, in declaration order.
            final boolean doesntHaveFeature = item.mRequiredFeature != CommunityFeatures.None
                    && !residentService.hasFeature(item.mRequiredFeature);
            if (!doesntHaveFeature) {
                items.add(item);
            }
        }
        return items;
    }

}
