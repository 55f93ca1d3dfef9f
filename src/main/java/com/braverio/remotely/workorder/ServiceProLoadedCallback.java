/*
 * Started by WorkOrderLoadedCallback once the work order has arrived. It stores the service pro on
 * the activity, then calls bindServicePro on the fragment that callback was given.
 */
package com.braverio.remotely.workorder;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

/**
 * Last step of the onCreate chain: stores the service pro and binds it into the same detail
 * fragment.
 */
final class ServiceProLoadedCallback
  implements ResponseCallback<ServicePro>
{
  final WorkorderDetailsActivity activity;
  final WorkOrderDetailFragment fragment;

  ServiceProLoadedCallback(WorkorderDetailsActivity paramWorkorderDetailsActivity, WorkOrderDetailFragment paramWorkOrderDetailFragment)
  {
    this.activity = paramWorkorderDetailsActivity;
    this.fragment = paramWorkOrderDetailFragment;
  }
  
  /**
   * A failure leaves servicePro null and the fragment unbound.
   */
  public final void onError(ICallbackErrorResponse paramICallbackErrorResponse) {}
  
  public final void onSuccess(ServicePro paramServicePro)
  {
    // Assigned before binding, so the activity already holds this service pro when the fragment is
    // bound.
    this.activity.servicePro = paramServicePro;
    this.fragment.bindServicePro();
  }
}
