/*
 * Shows a list fragment that, once its activity exists, asks the help desk SDK for all the
 * resident's requests and lists them one line each. The optional RequestLoadingListener hears the
 * start, the finish with a count, or the error; it must be set before onActivityCreated, or the
 * start is missed. Builder creates the fragment and hands it the builder's arguments.
 */
package com.braverio.remotely.support;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.braverio.remotely.R;
import com.zendesk.sdk.network.impl.ZendeskRequestService;

import org.androidannotations.api.builder.FragmentBuilder;

import java.util.List;

/**
 * The resident's support requests ("my tickets") as the help desk lists them. Loading is reported
 * to the listener, when one is set.
 */
public class TicketListFragmentInjected extends ListFragment {

	private ZendeskRequestService.RequestLoadingListener listener;

	public static Builder newBuilder() {
		return new Builder();
	}

	public void setRequestLoadingListener(ZendeskRequestService.RequestLoadingListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before the load, so an empty result shows this text instead of a blank list.
		setEmptyText(getString(R.string.tlf_no_tickets_text));
		if (listener != null) listener.onLoadStarted();
		new ZendeskRequestService().getAllRequests(new com.zendesk.service.ZendeskCallback<List<ZendeskRequestService.Request>>() {
			@Override public final void onSuccess(List<ZendeskRequestService.Request> requests) {
				// Each row shows the request's toString; setListAdapter also stops the progress
				// indicator.
				setListAdapter(new ArrayAdapter<ZendeskRequestService.Request>(getActivity(), android.R.layout.simple_list_item_1, requests));
				if (listener != null) listener.onLoadFinished(requests.size());
			}

			@Override public final void onError(com.zendesk.service.ErrorResponse errorResponse) {
				// Stops the progress indicator after a failure, so the empty text shows; on
				// success setListAdapter does this.
				setListShown(true);
				if (listener != null) listener.onLoadError(errorResponse);
			}
		});
	}

	public static final class Builder extends FragmentBuilder<Builder, TicketListFragmentInjected> {
		@Override
		public TicketListFragmentInjected build() {
			TicketListFragmentInjected fragment = new TicketListFragmentInjected();
			fragment.setArguments(args);
			return fragment;
		}
	}
}
