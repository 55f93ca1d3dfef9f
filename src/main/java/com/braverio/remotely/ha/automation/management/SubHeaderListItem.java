/*
 * A sub header row that has no connection and an empty child list. Its fixed SUB_HEADER type makes
 * the adapter show index as the subtitle.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.ha.automation.IAutomationConnection;

import java.util.Collections;
import java.util.List;

public final class SubHeaderListItem
	implements AutomationListItem {

	/**
	 * Handed to TextView.setText as a string resource id.
	 */
	int index;
	
	@Override
	public final AutomationConnectionAdapterItemType getItemType() {
		return AutomationConnectionAdapterItemType.SUB_HEADER;
	}

	@Override
	public final IAutomationConnection getConnection() {
		return null;
	}

	@Override
	public final List<AutomationListItem> getChildren() {
		return Collections.emptyList();
	}
}
