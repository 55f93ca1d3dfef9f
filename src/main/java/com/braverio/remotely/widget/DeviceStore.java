/*
 * Reads and writes rows of the devices content provider. Each row holds a device's unit id, label,
 * type id and, under "device_json", the whole device as Java-serialized bytes. insertDevice builds
 * such a row and inserts it through a ContentProviderClient. getDeviceType and getDevice decode
 * the row a cursor is already positioned on. requestSync asks the sync framework to run a sync for
 * the same authority.
 */
package com.braverio.remotely.widget;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.ha.device.common.DeviceType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.SerializationException;
import org.apache.commons.lang3.SerializationUtils;

public final class DeviceStore {

    public static final Uri devicesUri = Uri.parse("content://com.braverio.remotely.devices");
    private static final String logTag = DeviceStore.class.getSimpleName();

    /** The columns and URI of the devices table. */
    public static final class DeviceContract {
        /**
         * Callers index this array by position, 0 to 3, to name the columns, so reordering it
         * moves every value into a different column.
         */
        public static final String[] PROJECTION = new String[] {
                "unit_device_id", "label", "type_id", "device_json"
        };

        public static final Uri CONTENT_URI = Uri.parse(devicesUri + "/*");
    }

    public static void requestSync(Account account) {
        Bundle extras = new Bundle();
        // Expedited and manual together ask for an immediate, user-initiated sync instead of one
        // waiting on the scheduler.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(account, "com.braverio.remotely.devices", extras);
    }

    public static DeviceType getDeviceType(Cursor cursor) {
        // The caller must have moved the cursor onto a row, and the cursor must include the
        // type_id column.
        return DeviceType.fromTypeId(cursor.getInt(cursor.getColumnIndex("type_id")));
    }

    public static IDevice getDevice(Cursor cursor) {
        byte[] deviceBytes = cursor.getBlob(cursor.getColumnIndex("device_json"));
        // The blob must come from insertDevice. Bytes that don't deserialize throw
        // SerializationException, and an object that isn't an IDevice throws ClassCastException.
        return (IDevice) SerializationUtils.deserialize(deviceBytes);
    }

    /** Inserts the given device, serialized, through the given client. */
    public static void insertDevice(ContentProviderClient contentProviderClient, final IDevice device) throws RemoteException {
        // Insert data
        ContentValues updateValues = new ContentValues();
        updateValues.put(DeviceContract.PROJECTION[0], device.getId());
        updateValues.put(DeviceContract.PROJECTION[1], device.getName());
        updateValues.put(DeviceContract.PROJECTION[2], device.getType().getTypeId());

        // 512 is only the starting capacity; the buffer grows for larger devices.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
        ObjectOutputStream outputStream = null;
        try {
            outputStream = new ObjectOutputStream(stream);
            // The device and everything it references must be Serializable, or the resulting
            // IOException is rethrown as SerializationException.
            outputStream.writeObject(device);
        } catch (IOException exception) {
            throw new SerializationException(exception);
        } finally {
            if (outputStream != null) {
                // Closing flushes the object stream into the byte buffer before toByteArray reads
                // it below; an error while closing is ignored.
                try { outputStream.close(); } catch (IOException swallowed) { }
            }
        }

        updateValues.put(DeviceContract.PROJECTION[3], stream.toByteArray());
        // A RemoteException from the provider propagates to the caller.
        contentProviderClient.insert(DeviceContract.CONTENT_URI, updateValues);
    }
}
