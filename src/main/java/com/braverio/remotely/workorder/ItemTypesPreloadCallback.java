/*
 * Receives the item types list for WorkorderListActivity, whose reference it keeps in a final
 * field.
 */
package com.braverio.remotely.workorder;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

import java.util.ArrayList;

/**
 * Handles loadItemTypes. Both handlers are empty, so this activity does nothing with the result or
 * a failure.
 */
final class ItemTypesPreloadCallback
  implements ResponseCallback<ArrayList<ItemType>>
{
  final WorkorderListActivity activity;

  ItemTypesPreloadCallback(WorkorderListActivity paramWorkorderListActivity)
  {
    this.activity = paramWorkorderListActivity;
  }
  
  public final void onError(ICallbackErrorResponse paramICallbackErrorResponse) {}
  
  public final void onSuccess(ArrayList<ItemType> paramArrayList) {}
}
