/*
 * Keeps the last fetched notification list and its unread subset in memory, talking to the server
 * through the webservice field. fetchNotifications reuses the list for a minute. Otherwise it
 * requests startNumber 0 to endNumber 50, drops untyped entries, sorts newest first and rebuilds
 * the unread list. Marking a work order's notifications read sends one request at a time, updates
 * the cached object after each reply, and calls back once at the end. close empties the cache so
 * the next fetch goes to the server.
 */
package com.braverio.remotely.notification;

import android.util.Log;

import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.IWebserviceCall;
import com.braverio.remotely.commons.client.WebserviceAsyncClient;
import com.braverio.remotely.commons.client.responsecallback.CallbackWrapper;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.workorder.WorkOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.joda.time.DateTime;

@EBean
public class NotificationRepositoryImpl implements NotificationRepository {

    private static final String TAG = NotificationRepositoryImpl.class.getSimpleName();

    /**
     * Must be set before any fetch or mark call; the context subclass sets it in its constructor.
     */
    WebserviceAsyncClient webservice;
    private ArrayList<Notification> notifications;
    private ArrayList<Notification> unreadNotifications;
    /**
     * Stamped only on a successful fetch; null forces the next fetch to go to the server.
     */
    private DateTime lastFetchTime;

    @Override
    public ArrayList<Notification> getNotifications() {
        return notifications;
    }

    @Override
    public ArrayList<Notification> getUnreadNotifications() { return unreadNotifications; }

    @Override
    public boolean hasUnreadNotifications() {
        // False both before any successful fetch, when the list is null, and when every
        // notification is read.
        return (unreadNotifications == null ? 0 : unreadNotifications.size()) != 0;
    }

    @Override
    public void fetchNotifications(final ResponseCallback<ArrayList<Notification>> callback) {
        // A list fetched within the last minute is returned without a new request
        if (notifications == null
                || lastFetchTime == null
                || !lastFetchTime.isAfter(new DateTime().minusSeconds(60))) {
            // A fixed window of startNumber 0 to endNumber 50; entries beyond it are never
            // requested.
            HashMap<String, String> params = new HashMap<String, String>(2);
            params.put("startNumber", "0");
            params.put("endNumber", "50");

            IWebserviceCall call = WebserviceMethod.Notifications.newCall(params, null);
            webservice.sendCall(call, new ResponseCallback<NotificationState>() {
                @Override
                public void onSuccess(NotificationState result) {
                    Map<Integer, Notification> notificationMap = result.mNotifications;
                    // A response without a Notices map counts as empty, which still yields an
                    // empty, non-null list.
                    if (result.mNotifications == null) {
                        notificationMap = Collections.emptyMap();
                    }
                    // Map keys are discarded and only the values are kept.
                    ArrayList<Notification> newNotifications = new ArrayList<Notification>(notificationMap.values());

                    // A new list replaces the old one rather than clearing it, so lists already
                    // handed to callers keep their old contents.
                    notifications = new ArrayList<Notification>(newNotifications.size());
                    // Ignore notifications for unknown modules
                    for (Notification n : newNotifications) {
                        if (n.mType != null) {
                            notifications.add(n);
                        }
                    }
                    // Sorts newest first through Notification.compareTo.
                    Collections.sort(notifications);

                    // Set only on success. After an error the old, stale time stays, so the next
                    // call tries the server again.
                    lastFetchTime = new DateTime();
                    unreadNotifications = new ArrayList<Notification>();
                    if (notifications != null) {
                        for (Notification n : notifications) {
                            if (!n.readStatus) { unreadNotifications.add(n); }
                        }
                    }
                    callback.onSuccess(notifications);
                }

                @Override
                public void onError(ICallbackErrorResponse response) {
                    // Errors pass straight to the caller and leave the cached state untouched.
                    callback.onError(response);
                }
            });
        } else {
            // On the cached path the callback runs synchronously, before fetchNotifications
            // returns.
            callback.onSuccess(notifications);
        }
    }

    @Override
    public void markWorkOrderNotificationsRead(WorkOrder wo, ResponseCallback<Void> callback) {
        // With no fetched list, for instance before the first fetch or after close, nothing is
        // sent and the callback is not invoked.
        if (notifications != null) {
            ArrayList<Notification> woNotifications = new ArrayList<Notification>();
            for (Notification n : notifications) {
                // Selects only unread entries whose workOrderId equals the order's id.
                if (!n.readStatus && n.workOrderId == wo.id) {
                    woNotifications.add(n);
                }
            }
            // The new list is consumed by the recursive sends.
            markNotificationsRead(woNotifications, callback);
        }
    }

    private void markNotificationsRead(
            final ArrayList<Notification> notificationList,
            final ResponseCallback<Void> callback) {
        // The base case is also reached at once when nothing matches, so the caller gets one
        // onSuccess(null) either way.
        if (notificationList.isEmpty()) {
            callback.onSuccess(null);
        } else {
            // The head is taken off and sent; the rest wait until this one succeeds, so requests
            // go strictly one at a time.
            final Notification current = notificationList.remove(0);
            // The chain continues only from onSuccess; error handling is left to the wrapper built
            // around the caller's callback.
            CallbackWrapper callbackWrapper = new CallbackWrapper(callback) {
                @Override
                public void onSuccess(Object nothing) {
                    // A refetch between send and reply replaces the list, and close clears it. The
                    // old object is then only logged and not updated.
                    if (notifications == null || !notifications.contains(current)) {
                        Log.e(TAG, "Trying to update notification to unread which is not on the notification list!", new Exception());
                    } else {
                        // This changes the shared object itself, so every list holding it,
                        // including adapter copies, now sees it as read.
                        current.readStatus = true;
                        unreadNotifications.remove(current);
                    }
                    // Sends the next one. For example, three matches give three sequential
                    // requests and one final onSuccess(null).
                    markNotificationsRead(notificationList, callback);
                }
            };

            NotificationReadRequest markRead = new NotificationReadRequest();
            markRead.noticeId = current.id;
            // mType is non-null here, because untyped entries were dropped during the fetch.
            markRead.type = current.mType.mWebserviceCode;

            // No query parameters are sent; the request body carries the notice id.
            IWebserviceCall call = WebserviceMethod.NotifRead.newCall(null, null);
            call.setUpdateEntity(markRead);
            webservice.sendCall(call, callbackWrapper);
        }
    }

    @Override
    public void close() {
        // Clearing these forces the next fetch to call the webservice, and drops the unread
        // state of the closed session.
        this.notifications  = null;
        this.unreadNotifications = null;
        this.lastFetchTime = null;
    }
}
