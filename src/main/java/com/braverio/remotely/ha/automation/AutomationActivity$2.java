package com.braverio.remotely.ha.automation;

import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

/**
 * This callback handles loadAutomations.
 */
final class AutomationActivity$2 implements ResponseCallback
{
    final AutomationActivity this$0;

    AutomationActivity$2(AutomationActivity automationactivity)
    {
        this$0 = automationactivity;
    }

    public final void onSuccess(Object response)
    {
        // The list fragment is rebuilt only after hide() asked for a reload. The flag is then
        // cleared.
        if(this$0.reloadRequested)
        {
            FragmentProvider fragmentprovider = AutomationListFragment.newInstance();
            this$0.contentView.showContent(fragmentprovider);
        }
        this$0.reloadRequested = false;
        this$0.loading = false;
        this$0.errorResponse = null;
        this$0.contentView.refreshContent();
        // Called after loading and errorResponse are updated, because button visibility reads
        // both.
        this$0.updateFabState();
    }

    public final void onError(ICallbackErrorResponse response)
    {
        this$0.loading = false;
        this$0.errorResponse = response;
        this$0.updateFabState();
        // The error fragment is skipped when a reload is pending. The flag stays set, so a later
        // success rebuilds the list.
        if(!this$0.reloadRequested)
            this$0.contentView.showErrorFragment();
        this$0.contentView.refreshContent();
    }
}
