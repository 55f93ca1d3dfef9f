/*
 * Reaches the activity through toolbarHelper's activity field and has it rebuild its menu once the
 * work order's notifications are marked read.
 */
package com.braverio.remotely.workorder;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

/**
 * On a successful mark-read, invalidates the options menu so onCreateOptionsMenu runs again.
 */
final class NotificationsReadCallback
  implements ResponseCallback
{
  final WorkorderDetailsActivity activity;

  NotificationsReadCallback(WorkorderDetailsActivity paramWorkorderDetailsActivity)
  {
    this.activity = paramWorkorderDetailsActivity;
  }
  
  /**
   * A failure leaves the menu as it is.
   */
  public final void onError(ICallbackErrorResponse paramICallbackErrorResponse) {}
  
  /**
   * The raw callback type lets any result through; the value is never read.
   */
  public final void onSuccess(Object paramObject)
  {
    this.activity.toolbarHelper.activity.invalidateOptionsMenu();
  }
}
