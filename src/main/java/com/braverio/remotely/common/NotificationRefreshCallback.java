/*
 * Handles a finished notification fetch started by NavigationDrawerHelper.onResume, reaching the
 * activity through the helper.
 */
package com.braverio.remotely.common;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.notification.NotificationDialogFragment;

/**
 * Callback that refreshes the options menu and the notification dialog on success.
 *
 */
final class NotificationRefreshCallback implements ResponseCallback {

    final NavigationDrawerHelper helper;

    /**
     * Creates the callback.
     *
     * @param navigationDrawerHelper NavigationDrawerHelper
     */
    NotificationRefreshCallback(NavigationDrawerHelper navigationDrawerHelper) {
        this.helper = navigationDrawerHelper;
    }

    @Override
    public void onSuccess(Object result) {
        // Makes the activity rebuild its options menu.
        helper.activity.invalidateOptionsMenu();

        // The lookup tag must match the one the notification dialog was shown with; when no such
        // dialog is open, only the menu is refreshed.
        NotificationDialogFragment notificationDialog = (NotificationDialogFragment) helper.activity.getSupportFragmentManager().findFragmentByTag("adsaf");

        if (notificationDialog != null) {
            notificationDialog.refresh();
        }
    }

    /**
     * A failed fetch changes nothing on screen.
     */
    @Override
    public void onError(ICallbackErrorResponse error) {

    }
}
