/*
 * Response callback for an automation delete. Both outcomes end loading, drop the pending target,
 * record or clear the error, then update the floating button and refresh the content. It writes
 * the activity's fields directly.
 */
package com.braverio.remotely.ha.automation;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

/**
 * This callback handles deleteAutomation.
 */
final class AutomationDeleteCallback implements ResponseCallback
{
    final AutomationActivity activity;

    AutomationDeleteCallback(AutomationActivity activity)
    {
        this.activity = activity;
    }

    public final void onSuccess(Object response)
    {
        // A success clears any earlier error, so updateFabState can show the button again.
        activity.errorResponse = null;
        activity.loading = false;
        // Cleared on both outcomes, so a later dismissal cannot reuse the old target.
        activity.pendingDelete = null;
        activity.updateFabState();
        activity.contentView.refreshContent();
    }

    public final void onError(ICallbackErrorResponse response)
    {
        // Keeping the error makes hasFailed true, which keeps the button hidden until a call
        // succeeds.
        activity.errorResponse = response;
        activity.loading = false;
        activity.pendingDelete = null;
        activity.updateFabState();
        activity.contentView.refreshContent();
    }
}
