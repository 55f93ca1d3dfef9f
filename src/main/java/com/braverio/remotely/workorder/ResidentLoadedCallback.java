/*
 * Holds the activity and the detail fragment it will fill. On success the resident is stored on
 * the activity before bindResident runs.
 */
package com.braverio.remotely.workorder;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.resident.Resident;

/**
 * Handles the resident request from onCreate: stores the resident, then binds it into the detail
 * fragment.
 */
final class ResidentLoadedCallback
  implements ResponseCallback<Resident>
{
  final WorkorderDetailsActivity activity;
  final WorkOrderDetailFragment fragment;

  ResidentLoadedCallback(WorkorderDetailsActivity paramWorkorderDetailsActivity, WorkOrderDetailFragment paramWorkOrderDetailFragment)
  {
    this.activity = paramWorkorderDetailsActivity;
    this.fragment = paramWorkOrderDetailFragment;
  }
  
  /**
   * Errors are dropped, so the resident stays null and the fragment is never rebound.
   */
  public final void onError(ICallbackErrorResponse paramICallbackErrorResponse) {}
  
  public final void onSuccess(Resident paramResident)
  {
    // Stored first, so the activity already holds this resident when the fragment is rebound.
    this.activity.resident = paramResident;
    this.fragment.bindResident();
  }
}
