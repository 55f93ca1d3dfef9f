package com.braverio.remotely.notification;

import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.workorder.WorkOrder;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Notification store: a fetch fills it from the webservice, and the getters return the last result
 * or null. Marking a work order's notifications read updates both server and cache, and close
 * drops the cache.
 */
public interface NotificationRepository extends Closeable {
    ArrayList<Notification> getNotifications();

    void fetchNotifications(ResponseCallback<ArrayList<Notification>> callback);

    void markWorkOrderNotificationsRead(WorkOrder workOrder, ResponseCallback<Void> callback);

    ArrayList<Notification> getUnreadNotifications();

    boolean hasUnreadNotifications();
}
