/*
 * Runs the second step of the detail chain. After the loaded order is stored, titled and bound, it
 * builds a ServicePro webservice call. The call's only parameter is the order's servicePro id as a
 * string, and it is sent with a ServiceProLoadedCallback for the same fragment. The order shows
 * while the service pro is still loading, because the title and fragment are updated before the
 * call goes out.
 */
package com.braverio.remotely.workorder;

import android.text.TextUtils;

import com.braverio.remotely.R;
import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.IWebserviceCall;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

import java.util.HashMap;

/**
 * Handles the first work order load. It stores the order, sets the title and binds the fragment,
 * then requests the order's service pro.
 */
final class WorkOrderLoadedCallback
  implements ResponseCallback<WorkOrder>
{
  final WorkorderDetailsActivity activity;
  final WorkOrderDetailFragment fragment;

  WorkOrderLoadedCallback(WorkorderDetailsActivity paramWorkorderDetailsActivity, WorkOrderDetailFragment paramWorkOrderDetailFragment)
  {
    this.activity = paramWorkorderDetailsActivity;
    this.fragment = paramWorkOrderDetailFragment;
  }
  
  /**
   * On error nothing is bound and the service pro is never requested.
   */
  public final void onError(ICallbackErrorResponse paramICallbackErrorResponse) {}
  
  public final void onSuccess(WorkOrder paramWorkOrder)
  {
    // Stored before the title line, which reads the id back through activity.workOrder.
    this.activity.workOrder = paramWorkOrder;
    // expandTemplate fills ^1 in the string resource with the id. For id 42 that slot becomes
    // "42".
    this.activity.setTitle(TextUtils.expandTemplate(this.activity.getResources().getString(R.string.al_workorder_details_template_text), String.valueOf(this.activity.workOrder.id)).toString());
    this.fragment.bindWorkOrder();
    WorkOrderRepository repository = this.activity.workorderService;
    // The service pro request goes out whatever this id is, 0 included.
    int serviceProId = this.activity.workOrder.servicePro;
    ResponseCallback<ServicePro> serviceProCallback = new ServiceProLoadedCallback(this.activity, this.fragment);
    // Capacity 1, since the call carries one parameter.
    HashMap<String, String> params = new HashMap<>(1);
    params.put("serviceProId", String.valueOf(serviceProId));
    IWebserviceCall call = WebserviceMethod.ServicePro.newCall(params, null);
    // Sent straight on the repository's webservice field rather than through a repository method.
    repository.webservice.sendCall(call, serviceProCallback);
  }
}
