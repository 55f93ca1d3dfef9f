/*
 * Builds a NavigationDrawerHelper with every dependency taken from one Context; create is the only
 * way in because the constructor is private. activity is set only when the context is a
 * BaseNavigationDrawerActivity, and prepare and the notification callback both dereference it.
 */
package com.braverio.remotely.common;

import android.content.Context;

import com.braverio.remotely.commons.view.activity.ContextContentViewHolder;
import com.braverio.remotely.notification.ContextNotificationRepository;
import com.braverio.remotely.resident.ResidentManagerSingleton;

/**
 * Holds all the views for the NavigationDrawer layout, and also activity for Navigation and notifications handling.
 *
 */
public final class NavigationDrawerHelperBean extends NavigationDrawerHelper {
    private Context context;

    private NavigationDrawerHelperBean(Context context) {
        this.context = context;
        if (this.context instanceof BaseNavigationDrawerActivity) {
            this.activity = (BaseNavigationDrawerActivity) this.context;
        }

        this.notificationCenter = ContextNotificationRepository.getInstance(this.context);
        this.layoutHelper = ContextContentViewHolder.create(this.context);
        // The navigator is built from the same context, so it works on the same activity as this
        // helper.
        this.fragmentNavigator = FragmentNavigatorBean.create(this.context);
        this.residentInfo = ResidentManagerSingleton.getInstance(this.context);
    }

    public static NavigationDrawerHelperBean create(Context context) {
        return new NavigationDrawerHelperBean(context);
    }
}
