package com.braverio.remotely.support;

import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.FragmentTransitionOptions;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.zendesk.sdk.support.ArticlesSearchResultsFragment;
import com.zendesk.sdk.util.NetworkUtils;

import org.androidannotations.annotations.EBean;

/**
 * Listener for the knowledge-base search field. The search action, Enter or the D-pad centre runs
 * a search, which pushes a results fragment onto the back stack without animation, but only while
 * the device is connected. Typing toggles a clear icon on the field's right side, and a click
 * makes the cursor visible. navigator, activity and searchField must be set before any events
 * arrive.
 */
@EBean public class SearchInputHandler
		implements TextWatcher, View.OnClickListener, View.OnKeyListener, TextView.OnEditorActionListener {

	FragmentNavigator navigator;
	FragmentActivity activity;
	EditText searchField;

	private static final String logTag = SearchInputHandler.class.getSimpleName();

	private void performSearch(String query) {
		// With no connection the query is dropped and no fragment is shown.
		if (NetworkUtils.isConnected(activity))
			navigator.showFragmentWithOptions(ArticlesSearchResultsFragment.newInstance(query),
					new FragmentTransitionOptions.Builder().noAnimation().addToBackStack().build());
	}

	@Override public boolean onEditorAction(TextView searchField, int actionId, KeyEvent event) {
		boolean handled = false;
		// Other editor actions return false, so their default handling still runs.
		if (EditorInfo.IME_ACTION_SEARCH == actionId) {
			performSearch(searchField.getText().toString());
			handled = true;
		}
		return handled;
	}
	@Override public boolean onKey(View searchField, int keyCode, KeyEvent event) {
		// Acting only on key down keeps one press from searching twice, once on down and again on
		// up.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					performSearch(((TextView)searchField).getText().toString());
					return true;
				default:
					break;
			}
		}
		return false;
	}
	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override public void afterTextChanged(Editable s) {
		// For example, typing 'a' gives length 1 and the clear icon appears; deleting back to
		// empty gives 0, which removes the icon.
		int icon = s.length() > 0 ? R.drawable.ic_clear : 0;
		ViewUtils.setRightDrawable(searchField, icon);
	}

	@Override public void onClick(View searchField) {
		((EditText) searchField).setCursorVisible(true);
	}
}
