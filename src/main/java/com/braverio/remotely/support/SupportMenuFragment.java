/*
 * Support menu screen built on SupportFragment. onCreate fills the navigator and configurator,
 * onCreateView inflates the menu layout when the parent gives no view, and once the view exists
 * the notifier calls onViewChanged to bind four buttons. Live chat opens the chat activity, my
 * tickets pushes a ticket list, contact us passes this navigator to the contact launcher, and
 * knowledge base starts that activity. Each button is bound only if its view is found in the
 * layout.
 */
package com.braverio.remotely.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braverio.remotely.R;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.FragmentNavigatorBean;
import com.zendesk.sdk.network.impl.ZendeskRequestService;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

public final class SupportMenuFragment extends SupportFragment
		implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

	private View contentView;
	private final org.androidannotations.api.view.OnViewChangedNotifier viewHookHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The notifier is current only during creation, so the registration below attaches this
		// fragment to its own notifier, which onViewCreated fires later.
		org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHookHelper);
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
		// getActivity is available here because a fragment is attached to its activity before
		// onCreate runs.
		navigator = FragmentNavigatorBean.create(getActivity());
		configurator = SupportConfigurator_.getInstance(getActivity());
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
	}

	@Override
	public final View findViewById(int id) {
		return contentView == null ? null : contentView.findViewById(id);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The support-library Fragment's default onCreateView returns null, and SupportFragment
		// does not override it, so the menu layout is inflated below.
		contentView = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView == null) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			contentView = inflater.inflate(R.layout.main_support_fragment, container, false);
		}
		return contentView;
	}

	@Override
	public final void onDestroyView() {
		// Cleared before super so the fragment does not keep a reference to the destroyed view.
		contentView = null;
		super.onDestroyView();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fired after the view exists, so onViewChanged can find the buttons through findViewById.
		viewHookHelper.notifyViewChanged(this);
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
		// A null result means the layout has no such button, and it is left unbound.
		View liveChatButton = hasViews.findViewById(R.id.msf_live_chat_id);
		if (liveChatButton != null) {
			liveChatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// Chat opens as a separate activity instead of going through the navigator.
					startActivity(new Intent(getActivity(), ZopimChatActivity.class));
				}
			});
		}
		View myTicketsButton = hasViews.findViewById(R.id.msf_my_tickets_id);
		if (myTicketsButton != null) {
			myTicketsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					TicketListFragmentInjected.Builder builder = TicketListFragmentInjected.newBuilder();
					TicketListFragmentInjected tickets = new TicketListFragmentInjected();
					tickets.setArguments(builder.args());
					// All three loading callbacks are empty, so this screen reacts to neither
					// ticket-loading progress nor errors.
					tickets.setRequestLoadingListener(new ZendeskRequestService.RequestLoadingListener() {
						@Override public final void onLoadStarted() { }
						@Override public final void onLoadFinished(int ticketCount) { }
						@Override public final void onLoadError(com.zendesk.service.ErrorResponse errorResponse) { }
					});
					// The ticket list is pushed with the navigator's default transition options.
					navigator.showFragmentWithOptions(tickets, FragmentNavigator.getDefaultOptions());
				}
			});
		}
		View contactUsButton = hasViews.findViewById(R.id.msf_contact_us_id);
		if (contactUsButton != null) {
			contactUsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// This fragment's navigator is passed on so the launcher can show the contact
					// form.
					ContactUsLauncher.showContactUs(SupportMenuFragment.this.navigator);
				}
			});
		}
		View knowledgeBaseButton = hasViews.findViewById(R.id.msf_knowledge_base_id);
		if (knowledgeBaseButton != null) {
			knowledgeBaseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// Starts a new activity; the knowledge base does not join this activity's
					// fragment stack.
					KnowledgeBaseActivity_.with(SupportMenuFragment.this.getActivity()).start();
				}
			});
		}
	}

	public static final class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, SupportFragment> {
		@Override public SupportFragment build() {
			// The declared return type is the base class, but the instance is this subclass, so
			// its wiring runs.
			SupportMenuFragment fragment = new SupportMenuFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
}
