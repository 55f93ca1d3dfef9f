/*
 * Customizes the library's contact form fragment. Its done menu item is kept on the action bar
 * with a save icon. Once the view is built, the description field takes focus and the soft
 * keyboard is asked to open. The configuration field is left for a subclass to fill from the
 * fragment arguments.
 */
package com.braverio.remotely.support;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.braverio.remotely.R;
import com.zendesk.sdk.feedback.ui.ContactZendeskFragment;

public class ContactSupportFragment extends ContactZendeskFragment {

	Bundle configuration;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem done = menu.findItem(R.id.fragment_contact_zendesk_menu_done);
		// SHOW_AS_ACTION_ALWAYS keeps the item on the bar instead of in the overflow, so the save
		// icon set next is visible.
		done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		done.setIcon(R.drawable.action_save);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		final EditText description = (EditText) v.findViewById(R.id.contact_fragment_description);
		// The lookup gives null when the parent layout has no description field, and then no focus
		// or keyboard is requested.
		if (description != null) {
			// Posting runs the focus and keyboard request after the view has been attached, not
			// while the view tree is still being built.
			description.post(new Runnable() {
				@Override
				public void run() {
					description.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) description.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(description, InputMethodManager.SHOW_IMPLICIT);
				}
			});
		}

		return v;
	}
}
