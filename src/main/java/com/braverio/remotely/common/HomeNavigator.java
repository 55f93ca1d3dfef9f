/*
 * Opens the start screen: navigateHome asks featureChecker for the HomeAutomation community
 * feature and starts the device screen when it is present, else the work order list.
 */
package com.braverio.remotely.common;

import android.content.Context;

import com.braverio.remotely.ha.device.common.DeviceActivity_;
import com.braverio.remotely.resident.ResidentService;
import com.braverio.remotely.workorder.WorkorderListActivity_;

import org.androidannotations.annotations.EBean;

@EBean
public class HomeNavigator {

    /**
     * Must be set before navigateHome runs; ContextHomeNavigator.newInstance assigns it.
     */
    ResidentService featureChecker;

    public final void navigateHome(final Context ctx) {
        if(featureChecker.hasFeature(CommunityFeatures.HomeAutomation)) {
            DeviceActivity_.createIntentBuilder(ctx).start();
        }else {
            WorkorderListActivity_.builder(ctx).start();
        }
    }

}
