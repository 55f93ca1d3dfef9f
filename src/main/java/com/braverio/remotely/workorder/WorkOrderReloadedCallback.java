/*
 * Replaces the activity's work order with the reloaded one, resets the title from its id and
 * refreshes the content switcher so the shown content picks up the new order. Errors keep the
 * previous order and title.
 */
package com.braverio.remotely.workorder;

import android.text.TextUtils;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

/**
 * Handles the work order reload from showMessages(). It holds no fragment, so it refreshes whatever
 * content is showing instead of binding.
 */
final class WorkOrderReloadedCallback
  implements ResponseCallback<WorkOrder>
{
  final WorkorderDetailsActivity activity;

  WorkOrderReloadedCallback(WorkorderDetailsActivity paramWorkorderDetailsActivity)
  {
    this.activity = paramWorkorderDetailsActivity;
  }
  
  public final void onError(ICallbackErrorResponse paramICallbackErrorResponse) {}
  
  public final void onSuccess(WorkOrder paramWorkOrder)
  {
    // Must precede the title line, which reads the id through activity.workOrder rather than the
    // parameter.
    this.activity.workOrder = paramWorkOrder;
    // Same title format as the first load.
    this.activity.setTitle(TextUtils.expandTemplate(this.activity.getResources().getString(R.string.al_workorder_details_template_text), String.valueOf(this.activity.workOrder.id)).toString());
    this.activity.contentSwitcher.refreshContent();
  }
}
