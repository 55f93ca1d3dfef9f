/*
 * Calls super.onReceive first, so standard widget broadcasts still reach onUpdate, and only then
 * checks for the card-click and connectivity actions. onUpdate and connectivity changes both go to
 * DevicesWidgetUpdaterSingleton.updateWidget.
 */
package com.braverio.remotely.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.braverio.remotely.widget.service.DevicesWidgetService;

/**
 * The devices widget's receiver. An update or a connectivity change rebuilds the widget; a card
 * tap asks DevicesWidgetService to switch the tapped device.
 */
public final class DevicesWidgetProvider_ extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("com.braverio.remotely.widget.CARD_CLICKED".equals(intent.getAction())) {
            // The service intent gets the action switchDevice and a copy of all the click intent's
            // extras.
            context.startService(new Intent("switchDevice", null, context, DevicesWidgetService.class).putExtras(intent));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            DevicesWidgetUpdaterSingleton.getInstance(context).updateWidget();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        DevicesWidgetUpdaterSingleton.getInstance(context).updateWidget();
    }
}
