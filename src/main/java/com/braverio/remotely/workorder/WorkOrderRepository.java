package com.braverio.remotely.workorder;

import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.WebserviceAsyncClient;
import com.braverio.remotely.commons.client.IWebserviceCall;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;

/**
 * Caches work orders and item types between calls. All results and errors are passed on through
 * the caller's callback.
 */
@EBean
public class WorkOrderRepository implements Closeable {

	WebserviceAsyncClient webservice;
	ArrayList<WorkOrder> workOrders;
	WorkOrder selectedWorkOrder;

	private ArrayList<ItemType> itemTypes;
	ArrayList<WorkorderNote> notes;

	// loads a list of workorders
	// for each workorder, loads remaining fields that are not populated from the
	// item types API
	public final void loadWorkOrders(final boolean refresh,
			final ResponseCallback<ArrayList<WorkOrder>> callback) {

		// The cached list is returned unless refresh is set or nothing has been loaded yet.
		if (this.workOrders == null || refresh) {
			if (refresh) {
				// A refresh must not be answered from the client's five-second reply cache.
				this.webservice.clearCache(WebserviceMethod.WorkorderList);
			}
			IWebserviceCall call = WebserviceMethod.WorkorderList.newCall(null, null);
			this.webservice.sendCall(call, new ResponseCallback() {
				@Override
				public void onSuccess(Object result) {
					final HashMap<Integer, WorkOrder> workorderMap = (HashMap<Integer, WorkOrder>) result;
					// fetch all item types to attach them to the work orders
					loadItemTypes(new ResponseCallback<ArrayList<ItemType>>() {
						@Override
						public void onSuccess(ArrayList<ItemType> itemTypes) {
							// The list is replaced only after item types also load. An error in
							// either step leaves the previous cache in place.
							workOrders = new ArrayList<WorkOrder>(workorderMap.values());

							// Map values come in no fixed order, so the list is sorted by
							// WorkOrder's own ordering.
							Collections.sort(workOrders);

							// add itemtypes
							Map<Integer, ItemType> itemTypeMap = new HashMap<>(itemTypes.size());
							for (ItemType type : itemTypes) {
								itemTypeMap.put(type.id, type);
							}

							for (WorkOrder workorder : workOrders) {
								// look up corresponding itemtype
								workorder.itemType = itemTypeMap.get(workorder.type);
							}

							callback.onSuccess(workOrders);
						}

						@Override
						public void onError(ICallbackErrorResponse error_response) {
							callback.onError(error_response);
						}
					});

				}

				@Override
				public void onError(ICallbackErrorResponse error_response) {
					// pass the error level up
					callback.onError(error_response);
				}
			});
		} else {
			// workorder list is already loaded, so return it to UI
			callback.onSuccess(workOrders);
		}

	}

	public final void loadWorkOrder(int id, final ResponseCallback<WorkOrder> callback) {

		selectedWorkOrder = new WorkOrder();
		// The order is looked up in the cached list by id. The server is asked when no list is
		// cached or the order is not in it, such as one created after the list was loaded.
		WorkOrder cached = null;
		if (this.workOrders != null) {
			for (WorkOrder workOrder : this.workOrders) {
				if (workOrder.id == id) {
					cached = workOrder;
					break;
				}
			}
		}
		if (cached == null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("workOrderId", String.valueOf(id));
			IWebserviceCall call = WebserviceMethod.WorkOrder.newCall(params, null);
			this.webservice.sendCall(call, new ResponseCallback() {
				@Override
				public void onSuccess(Object result) {
					final WorkOrder workOrder = (WorkOrder) result;

					loadItemTypes(new ResponseCallback<ArrayList<ItemType>>() {
						@Override
						public void onSuccess(ArrayList<ItemType> itemTypes) {
							// add itemtypes
							Map<Integer, ItemType> itemTypeMap = new HashMap<>(itemTypes.size());
							for (ItemType type : itemTypes) {
								itemTypeMap.put(type.id, type);
							}
							// look up corresponding itemtype
							workOrder.itemType = itemTypeMap.get(workOrder.type);

							callback.onSuccess(workOrder);
						}

						@Override
						public void onError(ICallbackErrorResponse error_response) {
							callback.onError(error_response);
						}
					});
				}

				@Override
				public void onError(ICallbackErrorResponse error_response) {
					callback.onError(error_response);
				}
			});
		} else {
			callback.onSuccess(cached);
		}
	}

	public final void loadItemTypes(final ResponseCallback<ArrayList<ItemType>> callback) {
		// Item types are fetched once. close() does not clear them, so later loads reuse this
		// list.
		if (itemTypes != null) {
			// shortcut the process when item types list already exists
			callback.onSuccess(itemTypes);
			return;
		}

		IWebserviceCall call = WebserviceMethod.ItemTypes.newCall(null, null);
		webservice.sendCall(call, new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				HashMap<Integer, ItemType> types = (HashMap<Integer, ItemType>) result;
				// Kept in the map's iteration order, with no sorting.
				itemTypes = new ArrayList<ItemType>(types.values());

				callback.onSuccess(itemTypes);
			}

			@Override
			public void onError(ICallbackErrorResponse error_response) {
				callback.onError(error_response);
			}
		});
	}

	@Override
	public void close() {
		// Only the order list and selection are reset. Item types and notes stay cached.
		workOrders = null;
		selectedWorkOrder = null;
	}

}
