/*
 * Acts as the activity's ContentView. Both setContentView overloads end in the View one, which
 * inflates the search page and keeps its search field. It then wires the field's right drawable,
 * appends the given view below and installs the page on the activity. activity must be set first,
 * or the inflation throws NullPointerException.
 */
package com.braverio.remotely.support;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.view.activity.ContentView;

/**
 * Sets the activity's content with a help-center search field above it. searchField is set before
 * the activity's setContentView runs, so hooks inside that call can wire it. Its clear icon empties
 * the field.
 */
public class SearchDecorator implements ContentView {

	FragmentActivity activity;
	EditText searchField;

	@Override
	public void prepare() {
		// Nothing to prepare.
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with a null parent, so the layout root's own layout params are dropped; the
		// view gets match-parent params when it is added.
		setContentView(activity.getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		// The cast needs kb_search_layout's root to be a LinearLayout.
		LinearLayout page = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.kb_search_layout, null);
		searchField = (EditText) page.findViewById(R.id.kb_search_field);
		ViewUtils.setRightDrawableClickListener(searchField, new View.OnClickListener() {
			@Override public void onClick(View clearIcon) {
				ViewUtils.clearAndHideKeyboard(searchField);
			}
		});
		page.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		activity.setContentView(page);
	}
}
