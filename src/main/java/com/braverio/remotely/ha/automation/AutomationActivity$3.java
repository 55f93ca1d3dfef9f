package com.braverio.remotely.ha.automation;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

/**
 * This callback handles deleteAutomation.
 */
final class AutomationActivity$3 implements ResponseCallback
{
    final AutomationActivity this$0;

    AutomationActivity$3(AutomationActivity automationactivity)
    {
        this$0 = automationactivity;
    }

    public final void onSuccess(Object response)
    {
        this$0.errorResponse = null;
        this$0.loading = false;
        // Cleared on both outcomes, so a later dismissal cannot reuse the old target.
        this$0.pendingDelete = null;
        this$0.updateFabState();
        this$0.contentView.refreshContent();
    }

    public final void onError(ICallbackErrorResponse response)
    {
        // Keeping the error makes hasFailed true, which keeps the button hidden until a call
        // succeeds.
        this$0.errorResponse = response;
        this$0.loading = false;
        this$0.pendingDelete = null;
        this$0.updateFabState();
        this$0.contentView.refreshContent();
    }
}
