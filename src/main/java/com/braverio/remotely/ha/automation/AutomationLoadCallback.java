/*
 * Response callback for loading automations. It ends the activity's loading state and uses
 * reloadRequested to decide whether to replace the content fragment. A success clears the error
 * and, after a requested reload, shows a new list fragment. A failure stores the error and shows
 * the error fragment unless a reload is pending. Both paths refresh the content view and update
 * the floating button.
 */
package com.braverio.remotely.ha.automation;

import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

/**
 * This callback handles loadAutomations.
 */
final class AutomationLoadCallback implements ResponseCallback
{
    final AutomationActivity activity;

    AutomationLoadCallback(AutomationActivity activity)
    {
        this.activity = activity;
    }

    public final void onSuccess(Object response)
    {
        // The list fragment is rebuilt only after requestReload() asked for a reload. The flag is then
        // cleared.
        if(activity.reloadRequested)
        {
            // A new list fragment replaces whatever content was shown.
            FragmentProvider fragmentProvider = AutomationListFragment.newInstance();
            activity.contentView.showContent(fragmentProvider);
        }
        activity.reloadRequested = false;
        activity.loading = false;
        activity.errorResponse = null;
        activity.contentView.refreshContent();
        // Called after loading and errorResponse are updated, because button visibility reads
        // both.
        activity.updateFabState();
    }

    public final void onError(ICallbackErrorResponse response)
    {
        // Loading and error are set before updateFabState runs, since it reads both.
        activity.loading = false;
        activity.errorResponse = response;
        activity.updateFabState();
        // The error fragment is skipped when a reload is pending. The flag stays set, so a later
        // success rebuilds the list.
        if(!activity.reloadRequested)
            activity.contentView.showErrorFragment();
        activity.contentView.refreshContent();
    }
}
