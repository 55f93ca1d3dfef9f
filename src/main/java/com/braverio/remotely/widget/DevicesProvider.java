/*
 * Keeps rows in a LinkedHashMap keyed by the first PROJECTION column read as an Integer. query
 * copies every row into a MatrixCursor, insert adds or replaces a row, and delete empties the map.
 * uri, selection and sort arguments are never read, and update changes nothing. Rows last only as
 * long as the provider's process.
 */
package com.braverio.remotely.widget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.braverio.remotely.widget.DeviceStore.DeviceContract;

import java.util.LinkedHashMap;

/**
 * The devices provider (authority com.braverio.remotely.devices) that DeviceStore writes and
 * DevicesRemoteViewsFactory reads: one row per unit device id with DeviceStore's columns, kept in
 * memory in insertion order. Delete clears all rows.
 */
public final class DevicesProvider extends ContentProvider {
    private final LinkedHashMap<Integer, ContentValues> rows = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The row count is only the cursor's starting capacity.
        MatrixCursor cursor = new MatrixCursor(DeviceContract.PROJECTION, rows.size());
        for (ContentValues row : rows.values()) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : DeviceContract.PROJECTION) {
                // A column missing from a row is added as null.
                builder.add(row.get(column));
            }
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // A row with an existing key replaces the old values but keeps the old place in the order,
        // because LinkedHashMap does not reorder on re-insert.
        rows.put(values.getAsInteger(DeviceContract.PROJECTION[0]), values);
        return uri;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = rows.size();
        rows.clear();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
