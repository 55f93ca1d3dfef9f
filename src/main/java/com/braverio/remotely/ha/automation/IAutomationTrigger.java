/*
 * Trigger of an automation. It gives an icon resource for each page mode, may narrow a list of
 * device connections, and compares itself with another trigger.
 */
package com.braverio.remotely.ha.automation;

import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.management.PageMode;

import java.io.Serializable;
import java.util.LinkedList;

public interface IAutomationTrigger extends Serializable {

    int getIconRes(PageMode pageMode);

    LinkedList<IDeviceConnection<? extends IDeviceStatus>> filterConnections(LinkedList<IDeviceConnection<? extends IDeviceStatus>> connections);

    boolean isSameAs(IAutomationTrigger trigger);
}
