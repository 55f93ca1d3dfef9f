/*
 * Entry of the connection list: its row kind, its connection, and children whose connections one
 * tap selects together.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.ha.automation.IAutomationConnection;

import java.util.List;

public interface AutomationListItem
{
        AutomationConnectionAdapterItemType getItemType();
        IAutomationConnection getConnection();
        List<AutomationListItem> getChildren();
}
