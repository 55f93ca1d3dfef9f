/*
 * Declares a mutable builder for an IAutomation. Callers set the type, label and trigger, toggle
 * device and alert connections and their statuses, attach thermostat connections by tag, and then
 * call build. Query methods report the page mode, whether anything changed, whether the trigger is
 * valid and whether any connection is active. Because the interface extends Serializable, every
 * field an implementation keeps must be serializable too.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;

import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.automation.management.PageMode;

import java.io.Serializable;
import java.util.LinkedList;

public interface IAutomationBuilder extends Serializable {

    void toggleActive();

    boolean isSkippingConnections();

    void markSimple();

    boolean isChanged();

    PageMode getPageMode();

    void setType(AutomationType type);

    AutomationType getType();

    CharSequence getDisplayName(Resources resources);

    void setLabel(CharSequence label);

    IAutomation build();

    IAutomationTrigger getTrigger();

    void setTrigger(IAutomationTrigger trigger);

    LinkedList<IDeviceConnection<? extends IDeviceStatus>> getConnections();

    LinkedList<IAlertConnection> getAlertConnections();

    void setDeviceAndStatus(IDevice device, IDeviceStatus status);

    void setInitialTrigger(IAutomationTrigger trigger);

    void toggleConnection(IAutomationConnection automationConnection);

    void toggleConnectionStatus(IAutomationConnection automationConnection);

    /**
     * ThermostatConnection holds its own UUID tag, which it exposes through getTag and clearTag.
     */
    void attachThermostat(Serializable tag, ThermostatConnection thermostatConnection);

    void skipConnections();

    /**
     * isSimple reports whether the automation was made through the simple create flow.
     */
    boolean isSimple();

    boolean isTriggerValid();

    boolean hasActiveConnections();
}
