/*
 * Builds a StartupChecker wired to the app-wide home automation, work order, resident and
 * notification singletons, each looked up from the given context. Instances come only from create
 * because the constructor is private.
 */
package com.braverio.remotely.startup;

import android.content.Context;

import com.braverio.remotely.ha.client.HomeAutomationSingleton;
import com.braverio.remotely.resident.ResidentManagerSingleton;
import com.braverio.remotely.workorder.AppWorkOrderRepository;
import com.braverio.remotely.notification.ContextNotificationRepository;

public final class ContextStartupChecker extends StartupChecker {
    /**
     * The context is stored first because every lookup below reads this.context.
     */
    private ContextStartupChecker(Context context) {
        this.context = context;
        this.homeAutomationClient = HomeAutomationSingleton.getInstance(this.context);
        this.workOrderService = AppWorkOrderRepository.getInstance(this.context);
        this.residentService = ResidentManagerSingleton.getInstance(this.context);
        this.notificationService = ContextNotificationRepository.getInstance(this.context);
    }

    private Context context;

    public static ContextStartupChecker create(Context context) {
        return new ContextStartupChecker(context);
    }
}
