/*
 * Contract for an automation that is parameterised by its trigger type. It carries a label, a
 * type, an active flag, a register id, device connections and alert connections, and it creates a
 * converter. OnDemandAutomation and TimeAutomation implement it. Both call resolveConnections to
 * bind each connection to a device from a unit-device map. After that, statuses are checked and
 * display text is built through AutomationHelper.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;

import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.IDeletable;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IStatus;
import com.braverio.remotely.ha.automation.create.AutomationType;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Map;

/**
 * Comparable is raw here. Both implementations shown throw IllegalArgumentException when the
 * argument does not implement their own sub-interface.
 */
public interface IAutomation<T extends IAutomationTrigger> extends IDeletable, Serializable, Comparable {

    T getTrigger();

    void setTrigger(T trigger);

    AutomationType getType();

    void setType(AutomationType type);

    String getLabel();

    void setLabel(String label);

    int getEventRegisterId();

    boolean isActive();

    void setActive(boolean active);

    LinkedList<IDeviceConnection<? extends IDeviceStatus>> getConnections();

    void setConnections(LinkedList<IDeviceConnection<? extends IDeviceStatus>> connections);

    LinkedList<IAlertConnection> getAlertConnections();

    void setAlertConnections(LinkedList<IAlertConnection> alertConnections);

    IAutomationConverter<? extends IAutomation, ? extends WebserviceMethodProvider> createConverter();

    CharSequence getDisplayLabel(Resources resources);

    boolean resolveConnections(Map<Integer, IDevice> unitDevices);

    boolean checkStatuses(IStatus... statuses);

    @Deprecated WebserviceMethod getDeleteMethod();
}
