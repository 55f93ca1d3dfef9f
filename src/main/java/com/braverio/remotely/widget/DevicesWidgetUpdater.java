/*
 * Builds the whole devices widget layout and pushes it to every instance of DevicesWidgetProvider_
 * at once. It shows one of three states. With no network, the empty view shows no-network text.
 * When signed in, the list is bound to DevicesRemoteViewsService and DevicesWidgetService is
 * started with "startObserving" to fill the provider. When signed out, the empty view shows
 * sign-in text and opens the login activity in account-adding mode. context, connectivityManager
 * and accountHolder must be set before updateWidget runs; DevicesWidgetUpdaterSingleton sets them.
 */
package com.braverio.remotely.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RemoteViews;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.account.AccountHolder;
import com.braverio.remotely.startup.LoginActivity_;
import com.braverio.remotely.widget.service.DevicesWidgetService;

import org.androidannotations.annotations.EBean;

@EBean
public class DevicesWidgetUpdater {
    private static final String TAG = DevicesWidgetUpdater.class.getSimpleName();

    /**
     * Left package-private so that DevicesWidgetUpdaterSingleton can assign these fields directly.
     */
    Context context;

    ConnectivityManager connectivityManager;

    AccountHolder accountHolder;

    public final void updateWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.devices_widget_layout);
        // Updating by ComponentName applies the views to every widget instance of this provider.
        ComponentName component = new ComponentName(context, DevicesWidgetProvider_.class);

        boolean isSignedIn = accountHolder.getSession().isSignedIn();
        // getActiveNetworkInfo returns null when there is no default network, and that also counts
        // as disconnected.
        boolean isNetworkConnected = connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();

        // Stays null in the no-network and signed-in cases, so the call below clears any earlier
        // click action on the empty view.
        PendingIntent pendingIntent = null;

        Resources resources = context.getResources();

        // The host shows the empty view by itself whenever the list's adapter has no items; in the
        // signed-in case it then reads as "no devices".
        views.setEmptyView(R.id.dwl_device_list_id, R.id.dwl_empty_view_id);
        if (!isNetworkConnected) {
            views.setViewVisibility(R.id.dwl_device_list_id, View.GONE);
            views.setViewVisibility(R.id.dwl_empty_view_id, View.VISIBLE);

            views.setTextViewText(R.id.dwl_empty_view_id, resources.getString(R.string.dwp_no_network_text));
        } else {
            if (isSignedIn) {
                views.setViewVisibility(R.id.dwl_device_list_id, View.VISIBLE);
                views.setRemoteAdapter(R.id.dwl_device_list_id, new Intent(context, DevicesRemoteViewsService.class));
                // The service loads the resident's devices into the devices provider for the list.
                context.startService(new Intent("startObserving", null, context, DevicesWidgetService.class));

                views.setTextViewText(R.id.dwl_empty_view_id, resources.getString(R.string.dwp_no_devices_text));
            } else {
                views.setViewVisibility(R.id.dwl_device_list_id, View.GONE);
                views.setViewVisibility(R.id.dwl_empty_view_id, View.VISIBLE);

                views.setTextViewText(R.id.dwl_empty_view_id, resources.getString(R.string.dwp_signin_required_text));

                Intent intent = LoginActivity_.builder(context).addingAccount(true).get();
                // With request code 0 and no flags, an existing PendingIntent for an equal intent
                // is reused as it is.
                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            }
        }
        views.setOnClickPendingIntent(R.id.dwl_empty_view_id, pendingIntent);

        Intent template = new Intent(context, DevicesWidgetProvider_.class);
        template.setAction("com.braverio.remotely.widget.CARD_CLICKED");
        // The same variable is reused for the list's click template. FLAG_UPDATE_CURRENT refreshes
        // the extras of a matching existing PendingIntent.
        pendingIntent = PendingIntent.getBroadcast(context, 0, template, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.dwl_device_list_id, pendingIntent);

        manager.updateAppWidget(component, views);
    }
}
