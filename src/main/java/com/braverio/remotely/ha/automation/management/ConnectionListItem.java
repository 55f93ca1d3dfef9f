/*
 * Holds an item type, a connection and child items in package-visible fields that other code in
 * the package sets. The getters return them unchanged, so children stays null if it is never set.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.ha.automation.IAutomationConnection;

import java.util.List;

public final class ConnectionListItem
	implements AutomationListItem {
	
	AutomationConnectionAdapterItemType type;
	IAutomationConnection connection;
	List<AutomationListItem> children;

	@Override
	public final AutomationConnectionAdapterItemType getItemType() {
		return type;
	}

	@Override
	public final IAutomationConnection getConnection() {
		return connection;
	}

	@Override
	public final List<AutomationListItem> getChildren() {
		return children;
	}	
}
