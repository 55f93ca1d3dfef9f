package com.braverio.remotely.ha.automation;

import android.content.res.Resources;
import android.util.Log;

import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.automation.management.PageMode;
import com.braverio.remotely.ha.client.HomeAutomationApi;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Automation builder that edits an existing automation and tracks whether it was changed.
 */
public class AutomationEditor implements IAutomationBuilder {

    /* CONSTANTS ******************************************************************************** */
    private static final String LOG_TAG = AutomationEditor.class.getSimpleName();

    /* STATE FIELDS ***************************************************************************** */
    private IAutomation mAutomation;

    /**
     * mSkipConnections is set only by skipConnections and returned by isSkippingConnections. mChanged
     * is set by each mutating call and returned by isChanged. mSimple is set by markSimple and
     * returned by isSimple. All
     * start false.
     */
    private boolean mSkipConnections;
    private boolean mChanged;
    private boolean mSimple;

    public AutomationEditor(IAutomation baseAutomation, HomeAutomationApi api) {
        // Connections from the api that the automation lacks are appended to the automation's own
        // lists, so the editor offers every available connection.
        this.mAutomation = mergeConnections(baseAutomation, api);
    }

    /* AUTOMATION BUILDER METHODS *********************************************************************** */
    @Override
    public IAutomationTrigger getTrigger() {
        return this.mAutomation.getTrigger();
    }

    @Override
    public void setTrigger(IAutomationTrigger trigger) {
        this.mAutomation.setTrigger(trigger);
    }

    @Override
    public IAutomation build() {
        return this.mAutomation;
    }

    @Override
    public PageMode getPageMode() {
        return PageMode.EDIT;
    }

    @Override
    public boolean isSimple() {
        return this.mSimple;
    }

    @Override
    public void markSimple() {
        this.mSimple = true;
    }

    @Override
    public AutomationType getType() {
        return this.mAutomation.getType();
    }

    @Override
    public boolean isChanged() {
        return this.mChanged;
    }

    @Override
    public void attachThermostat(Serializable origin, ThermostatConnection thermostat) {
        // Takes the first connection whose tag equals origin. With no match, including untagged
        // connections, nothing changes and mChanged stays unchanged.
        IDeviceConnection match = null;
        for(IDeviceConnection connection : (LinkedList<IDeviceConnection>) mAutomation.getConnections()) {
            Serializable value = connection.getTag();
            if(value != null && value.equals(origin)) {
                match = connection;
                break;
            }
        }

        if(match != null) {
            // Both casts assume thermostat statuses; any other status type throws
            // ClassCastException.
            ThermostatStatus matchStatus = (ThermostatStatus) match.getTriggerStatus();
            ThermostatStatus modifiedStatus = (ThermostatStatus) thermostat.getTriggerStatus();

            // copy relevant information from the updated thermostat
            if (matchStatus.mFanMode != null)
                matchStatus.mPreviousFanMode = matchStatus.mFanMode;
            // mPreviousFanMode is only updated from a non-null fan mode, so clearing the fan mode
            // keeps the last real value.
            matchStatus.mFanMode = modifiedStatus.mFanMode;
            matchStatus.mMode = (ThermostatMode) modifiedStatus.mMode;
            matchStatus.mTemperature = modifiedStatus.mTemperature;
            matchStatus.mFanModeResponseId = modifiedStatus.mFanModeResponseId;
            matchStatus.mModeResponseId = modifiedStatus.mModeResponseId;

            // active only while any thermostat setting is set
            match.setActive(matchStatus.mFanMode != null || matchStatus.mMode != null
                    || matchStatus.mTemperature != null);
            // Clears the tag, so the same origin no longer matches this connection.
            match.clearTag();

            mChanged = true;
        }
    }

    /**
     * The trigger filters the list it is given. DeviceAutomation.Trigger removes from that list in
     * place, which here is the automation's stored list.
     */
    @Override
    public LinkedList<IDeviceConnection<? extends IDeviceStatus>> getConnections() {
        // hide automation trigger device
        return this.mAutomation.getTrigger().filterConnections(this.mAutomation.getConnections());
    }

    @Override
    public LinkedList<IAlertConnection> getAlertConnections() {
        return this.mAutomation.getAlertConnections();
    }

    @Override
    public void toggleConnection(IAutomationConnection connection) {
        // Toggles rather than sets, so two calls restore the active state while mChanged stays
        // true.
        connection.setActive(!connection.isActive());
        mChanged = true;
    }

    @Override
    public void toggleConnectionStatus(IAutomationConnection connection) {
        DeviceConnection deviceConnection = (DeviceConnection) connection;
        // Replaces the status with its next status. Assumes a DeviceConnection with a non-null status.
        deviceConnection.mTriggerStatus = deviceConnection.mTriggerStatus.getNextStatus();
        mChanged = true;
    }

    @Override
    public void toggleActive() {
        // Toggles the whole automation's active flag.
        this.mAutomation.setActive(!this.mAutomation.isActive());
        mChanged = true;
    }

    @Override
    public boolean isSkippingConnections() {
        return mSkipConnections;
    }

    @Override
    public void skipConnections() {
        mSkipConnections = true;
    }

    @Override
    public CharSequence getDisplayName(Resources resources) {
        if(mAutomation.getLabel() != null) {
            return mAutomation.getLabel();
        } else {
            return mAutomation.getDisplayLabel(resources).toString();
        }
    }

    @Override
    public boolean isTriggerValid() {
        return mAutomation.getLabel() != null;
    }

    @Override
    public void setLabel(CharSequence label) {
        // The label is written, and a change recorded, only when the current and new labels differ.
        // A null label throws on toString.
        if(!org.apache.commons.lang3.StringUtils.equals(mAutomation.getLabel(), label)){
            mAutomation.setLabel(label.toString());
            this.mChanged = true;
        }
    }

    @Override
    public boolean hasActiveConnections() {
        // Reports whether any device or alert connection is active, not whether edits were made;
        // isChanged tracks edits.
        return AutomationHelper.hasActiveConnection(mAutomation.getConnections())
                || AutomationHelper.hasActiveConnection(mAutomation.getAlertConnections());
    }

    @Override
    public void setType(AutomationType type) {
        // The type is fixed while editing; the call is logged with a stack trace and ignored.
        Log.e(LOG_TAG, "Automation type is not be editable", new Exception());
    }

    @Override
    public void setDeviceAndStatus(IDevice device, IDeviceStatus status) {
        // do nothing; the trigger device is not changed while editing
    }

    @Override
    public void setInitialTrigger(IAutomationTrigger trigger) {
        // Only a time trigger may replace the trigger while editing; any other is logged and
        // ignored.
        if(trigger instanceof TimeAutomation.Trigger) {
            mAutomation.setTrigger(trigger);
            mChanged = true;
        } else {
            Log.e(LOG_TAG, "Unsupported trigger update.");
        }
    }

    /* INTERNAL METHODS ************************************************************************** */
    private static IAutomation mergeConnections(IAutomation automation, HomeAutomationApi api) {
        LinkedList<IDeviceConnection<? extends IDeviceStatus>> deviceConnections = automation.getConnections();
        for(IDeviceConnection connection : api.getDeviceConnections()) {
            // contains uses DeviceConnection.equals, which compares device ids, so devices
            // must already be resolved.
            if(!deviceConnections.contains(connection)) {
                deviceConnections.add(connection);
            }
        }

        LinkedList<IAlertConnection> alertConnections = automation.getAlertConnections();
        for(IAlertConnection alertConnection : api.getAlertConnections()) {
            if(!alertConnections.contains(alertConnection)) {
                alertConnections.add(alertConnection);
            }
        }

        return automation;
    }

}
