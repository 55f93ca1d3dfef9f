/*
 * Lists the editor's tab pages. Each page keeps a label string resource and two drawable selector
 * resources, named mCreateIcon and mEditIcon.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.R;

public enum PageType {
	TRIGGER(R.string.ama_tab_trigger_text, R.drawable.tabs_trigger_selector_red, R.drawable.tabs_trigger_selector_blue),
	CONNECTION(R.string.ama_tab_automate_text, R.drawable.tabs_automate_selector_red, R.drawable.tabs_automate_selector_blue),
	DESCRIPTION(R.string.ama_tab_description_text, R.drawable.tabs_desc_selector_red, R.drawable.tabs_desc_selector_blue);
	
	/**
	 * Package-visible resource ids, read directly by code in the same package.
	 */
	int mLabel;
	int mCreateIcon;
	int mEditIcon;
	
	private PageType(int label, int createIcon, int editIcon) {
		mLabel = label;
		mCreateIcon = createIcon;
		mEditIcon = editIcon;
	}
}
