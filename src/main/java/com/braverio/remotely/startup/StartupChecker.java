/*
 * Runs the data loads needed at startup and reports one result to the caller. start saves the
 * callback and fetches community features, then fires the resident, item type, work order and
 * notification loads without waiting for them or reporting their errors. Success is reported as
 * soon as features are known, or, when home automation is enabled, only after its devices load;
 * errors from the feature fetch or the device load go to the callback. The service fields must be
 * set before start, as ContextStartupChecker does.
 */
package com.braverio.remotely.startup;

import com.braverio.remotely.common.CommunityFeatures;
import com.braverio.remotely.commons.analytics.FlurryAnalytics;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.ha.client.HomeAutomationDeviceApi;
import com.braverio.remotely.notification.NotificationRepository;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentService;
import com.braverio.remotely.workorder.WorkOrderRepository;

import java.util.HashSet;

import org.androidannotations.annotations.EBean;

@EBean
public class StartupChecker {
    ResidentService residentService;

    WorkOrderRepository workOrderService;

    NotificationRepository notificationService;

    HomeAutomationDeviceApi homeAutomationClient;

    /**
     * Stored by start and read by the nested callbacks and finish; a later start call overwrites
     * it.
     */
    ResponseCallback<Void> callback;


    public void start(ResponseCallback<Void> callback) {
        this.callback = callback;

        // Community features are fetched first because they decide whether home automation devices
        // are loaded. An error here or in the device load is passed to the caller.
        residentService.fetchCommunityFeatures(new ResponseCallback<HashSet<CommunityFeatures>>() {
            @Override
            public void onSuccess(HashSet<CommunityFeatures> communityFeatures) {
                // The resident result only sets the analytics user, and its failure is ignored.
                residentService.fetchResident(new EmptyCallback<Resident>() {
                    @Override
                    public void onSuccess(Resident response) {
                        super.onSuccess(response);
                        FlurryAnalytics.setUser(response);
                    }
                });
                // These loads run alongside the rest and neither delay nor change the result sent
                // to the caller.
                workOrderService.loadItemTypes(new EmptyCallback());
                workOrderService.loadWorkOrders(false, new EmptyCallback());
                notificationService.fetchNotifications(new EmptyCallback());
                if (communityFeatures.contains(CommunityFeatures.HomeAutomation)) {
                    homeAutomationClient.loadDevices(
                            new ResponseCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    finish();
                                }

                                @Override
                                public void onError(ICallbackErrorResponse error) {
                                    StartupChecker.this.callback.onError(error);
                                }
                            },
                            true,
                            false,
                            null);
                } else {
                    finish();
                }
            }

            @Override
            public void onError(ICallbackErrorResponse error) {
                StartupChecker.this.callback.onError(error);
            }
        });
    }

    /**
     * Reports success with a null body, since the callback's type carries no data.
     */
    void finish() {
        callback.onSuccess(null);
    }

    /**
     * Drops both outcomes; onSuccess stays overridable so the resident load can act on the result,
     * while onError is final.
     */
    private class EmptyCallback<T> implements ResponseCallback<T> {
        @Override
        public void onSuccess(T response) {

        }

        @Override
        public final void onError(ICallbackErrorResponse error) {

        }
    }
}
