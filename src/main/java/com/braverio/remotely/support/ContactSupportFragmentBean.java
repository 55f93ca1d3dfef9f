/*
 * Subclass of the contact fragment wired in AndroidAnnotations style. onCreate copies an
 * EXTRA_CONFIGURATION bundle from the arguments into the inherited configuration field. The view
 * that is created is held so findViewById can search it, and onViewCreated fires the view-changed
 * notifier. The nested Builder makes instances with its arguments set, which is how the
 * configuration reaches onCreate.
 */
package com.braverio.remotely.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ContactSupportFragmentBean extends ContactSupportFragment implements org.androidannotations.api.view.HasViews {

	private View contentView;
	private final org.androidannotations.api.view.OnViewChangedNotifier viewHookHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// This fragment's notifier is current only while super.onCreate runs, and the previous one
		// is restored afterwards, so listeners that register during creation attach to this
		// fragment.
		org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHookHelper);
		Bundle args = getArguments();
		// Without the key, configuration keeps its previous value, which is null on a new
		// instance.
		if (args != null && args.containsKey("EXTRA_CONFIGURATION")) {
			configuration = args.getBundle("EXTRA_CONFIGURATION");
		}
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
	}

	@Override
	public final View findViewById(int id) {
		// Gives null before onCreateView and after onDestroyView, so a lookup outside the view's
		// lifetime returns null instead of throwing.
		return contentView == null ? null : contentView.findViewById(id);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = super.onCreateView(inflater, container, savedInstanceState);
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
		// Fired only after the view exists, so notified listeners can reach child views through
		// findViewById.
		viewHookHelper.notifyViewChanged(this);
	}

	public static ContactSupportFragmentBean.Builder builder() {
		return new ContactSupportFragmentBean.Builder();
	}

	public static final class Builder extends org.androidannotations.api.builder.FragmentBuilder<ContactSupportFragmentBean.Builder, ContactSupportFragment> {
		@Override public ContactSupportFragment build() {
			// The declared return type is the base fragment, but the instance is this subclass, so
			// its argument-reading onCreate runs.
			ContactSupportFragmentBean fragment = new ContactSupportFragmentBean();
			fragment.setArguments(args);
			return fragment;
		}
	}
}
