/*
 * Supplies the rows of the devices widget's list. onCreate and onDataSetChanged query the devices
 * provider into a cursor. getViewAt moves that cursor to a position and builds one item from the
 * row's label, type and deserialized device. Each item gets a CARD_CLICKED fill-in intent carrying
 * its position and unit id, which the host merges into the list's pending-intent template.
 * onDataSetChanged swaps the cursor under a lock, while getCount and getViewAt read it without the
 * lock.
 */
package com.braverio.remotely.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.ha.device.common.DeviceType;
import com.braverio.remotely.widget.DeviceStore.DeviceContract;

class DevicesRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Only onDataSetChanged takes this lock, around closing and replacing the cursor.
     */
    private final Object lock = new Object();
    private static final String logTag = DevicesRemoteViewsFactory.class.getSimpleName();

    private Context context;
    private Cursor cursor;

    private int appWidgetId;

    public DevicesRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        // The key is the value of AppWidgetManager.EXTRA_APPWIDGET_ID; INVALID_APPWIDGET_ID is
        // used when the extra is absent.
        this.appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        // A null projection returns every column. The query can return null, which getCount treats
        // as an empty list.
        cursor = context.getContentResolver().query(DeviceContract.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        cursor.moveToPosition(position);
        // The unit id is read as an int and sent below as "cdasd". DevicesWidgetService looks the
        // device up by that value.
        int layoutId = cursor.getInt(cursor.getColumnIndex(DeviceContract.PROJECTION[0]));
        String deviceLabel = cursor.getString(cursor.getColumnIndex(DeviceContract.PROJECTION[1]));
        DeviceType deviceType = DeviceStore.getDeviceType(cursor);
        IDevice device = DeviceStore.getDevice(cursor);
        boolean deviceOn = device.isOn();

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.device_widget_item);
        rv.setTextViewText(R.id.dwi_device_label_id, deviceLabel);

        // RemoteViews applies its actions in order, so the thumbnail set just below wins if
        // updateWidget also set that image view.
        device.updateWidget(context.getResources(), rv);

        rv.setImageViewResource(R.id.dwi_thumbnail_image, deviceOn ?
                deviceType.mSimpleCreateListActiveIcon : deviceType.mSimpleCreateListInactiveIcon);

        Bundle extras = new Bundle();
        // "bdaid" carries the list position and "cdasd" the device's unit id.
        extras.putInt("bdaid", position);
        extras.putInt("cdasd", layoutId);
        return createFillInIntent(rv, R.id.dwi_layout_id, extras);
    }

    private RemoteViews createFillInIntent(RemoteViews rv, int id, Bundle extras) {
        Intent intent = new Intent();
        // Must match the action of the template that DevicesWidgetUpdater sets on the list, so
        // clicks reach DevicesWidgetProvider_.
        intent.setAction("com.braverio.remotely.widget.CARD_CLICKED");
        intent.putExtras(extras);
        rv.setOnClickFillInIntent(id, intent);
        return rv;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row position.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        synchronized (lock) {
            if (cursor != null) {
                // The old cursor is closed before a fresh query replaces it;
                // DevicesWidgetService's notifyAppWidgetViewDataChanged is what triggers this
                // refresh.
                cursor.close();
            }

            cursor = context.getContentResolver().query(DeviceContract.CONTENT_URI, null, null, null, null);
        }
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

}
