/*
 * Handles the notes webservice reply by turning the map of notes into a list sorted by
 * WorkorderNote's natural order. The list is stored on the repository's shared notes field and
 * then passed to the wrapped callback. Errors are forwarded unchanged.
 */
package com.braverio.remotely.workorder;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

final class WorkOrderNotesCallback implements ResponseCallback {

	final WorkOrderRepository repository;
	final ResponseCallback callback;

	WorkOrderNotesCallback(WorkOrderRepository repository, ResponseCallback callback) {
		super();
		this.repository = repository;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object result) {

		HashMap<Integer, WorkorderNote> notes = (HashMap<Integer, WorkorderNote>) result;
		repository.notes = new ArrayList<WorkorderNote>(notes.values());

		// The map's values come in no defined order, so they are sorted before the list is stored
		// and handed on.
		Collections.sort(repository.notes);

		callback.onSuccess(repository.notes);

	}

	@Override
	public final void onError(ICallbackErrorResponse error_response) {
		callback.onError(error_response);
	}

}
