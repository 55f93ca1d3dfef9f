/*
 * Screen listing every notification, with drawer navigation. On create it prepares the drawer,
 * starts a repository fetch and shows an archive fragment. The fragment pulls its data back
 * through getAllNotifications. A click on an entry tied to a work order opens that order's
 * details. The drawer helper, navigator and repository are assigned by the AndroidAnnotations
 * subclass before this onCreate body runs.
 */
package com.braverio.remotely.notification;

import android.os.Bundle;

import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.workorder.WorkorderDetailsActivity_;

import java.util.ArrayList;

public class NotificationArchiveActivity extends BaseNavigationDrawerActivity implements NotificationArchiveFragment.OnNotificationSelectedListener {
    NavigationDrawerHelper drawerHelper;

    FragmentNavigator fragmentNavigator;

    NotificationRepository repository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepare();
        showList();
    }

    /**
     * The prepared drawer helper becomes the inherited navigation object, so the drawer must be
     * set up before it is handed over.
     */
    void prepare() {
        drawerHelper.prepare();
        navigation = drawerHelper;
    }

    @Override
    protected NavigationItems getNavigationItems() {
        return null;
    }

    void showList() {
        final NotificationArchiveFragment fragment = new NotificationArchiveFragment();
        // The fragment is shown right away. On success, refresh pulls the repository list through
        // getAllNotifications, which stays null until a fetch succeeds. Errors leave the list
        // unfilled.
        repository.fetchNotifications(new ResponseCallback<ArrayList<Notification>>() {
            @Override
            public void onSuccess(ArrayList<Notification> notifications) {
                fragment.refresh();
            }

            @Override
            public void onError(ICallbackErrorResponse response) {
            }
        });
        // On the cached path, fetchNotifications calls onSuccess before this line, while the
        // fragment is not attached. Its refresh then finds no listener and does nothing, and the
        // fragment's own refresh in onCreateView fills the list instead.
        fragmentNavigator.showContent(fragment);
    }

    @Override
    public ArrayList<Notification> getAllNotifications() {
        return repository.getNotifications();
    }

    @Override
    public void onNotificationClicked(Notification selected) {
        // Only entries with a positive workOrderId open the details screen; clicks on other
        // entries do nothing.
        if (selected.workOrderId > 0) {
            WorkorderDetailsActivity_.builder(this)
                    .withWorkorderId(selected.workOrderId)
                    .start();
        }
    }

}
