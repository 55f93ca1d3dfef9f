/*
 * Collects the choices made while creating an automation and turns them into an IAutomation on
 * build(). The constructor copies the API's device and alert connections into lists, which the UI
 * then edits in place through setDeviceAndStatus, attachThermostat and the toggle methods, each of
 * which raises mChanged. setType must run before build(), because build() calls createAutomation
 * on the stored type and reads the trigger that setType creates. A later setTrigger or
 * setInitialTrigger replaces that trigger, while calling setType again discards it. The
 * simple-mode and skip-connections flags are only recorded here and read back through their
 * getters.
 */
package com.braverio.remotely.ha.automation.simple;

import android.content.res.Resources;
import android.util.Log;

import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.AutomationHelper;
import com.braverio.remotely.ha.automation.DeviceConnection;
import com.braverio.remotely.ha.automation.IAlertConnection;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IAutomationBuilder;
import com.braverio.remotely.ha.automation.IAutomationConnection;
import com.braverio.remotely.ha.automation.IAutomationTrigger;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.automation.ThermostatConnection;
import com.braverio.remotely.ha.automation.TimeAutomation;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.automation.management.PageMode;
import com.braverio.remotely.ha.client.HomeAutomationApi;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

import java.io.Serializable;
import java.util.LinkedList;

public class AutomationCreator implements IAutomationBuilder {
    private static final String LOG_TAG = AutomationCreator.class.getSimpleName();

    private LinkedList<IAlertConnection> mAlertConnections;
    private LinkedList<IDeviceConnection<? extends IDeviceStatus>> mDeviceConnections;

    /**
     * Starts true, so a new automation is built active unless toggleActive is called an odd number
     * of times.
     */
    private boolean mActive = true;
    /**
     * Set by the editing methods; markSimple, skipConnections, setType and setTrigger leave it
     * unchanged.
     */
    private boolean mChanged;
    private boolean mSkipConnections;
    private boolean mSimple;
    private CharSequence mLabel;
    private AutomationType mAutomationType;
    private IAutomationTrigger mTrigger;

    public AutomationCreator(final HomeAutomationApi api) {
        // defensive copies
        mDeviceConnections = new LinkedList<>(api.getDeviceConnections());
        mAlertConnections = new LinkedList<>(api.getAlertConnections());
    }

    @Override
    public final void setDeviceAndStatus(final IDevice device, final IDeviceStatus status) {
        // If the device has no matching connection nothing changes, mChanged included.
        final IDeviceConnection connection = AutomationHelper.findConnectionForDevice(mDeviceConnections, device);
        if (connection != null) {
            connection.setActive(true);
            connection.setStatus(status);
            mChanged = true;
        }
    }

    @Override
    public final void setType(final AutomationType type) {
        mAutomationType = type;
        // Each call creates a fresh trigger from the type, so any trigger set before it is lost.
        mTrigger = type.createTrigger();
    }

    @Override
    public final IAutomation build() {
        // A null mAutomationType here throws NullPointerException, so setType is a precondition of
        // build.
        IAutomation automation = mAutomationType.createAutomation();
        // An unsupported type returns null to the caller with no trigger or connections applied.
        if (automation == null) {
            new StringBuilder("Automation type is unsupported: ").append(mAutomationType);
        } else {
            automation.setTrigger(mTrigger);
            // Only the device connections that the trigger keeps go into the automation; the alert
            // list is passed whole.
            automation.setConnections(mTrigger.filterConnections(mDeviceConnections));
            automation.setAlertConnections(mAlertConnections);
            automation.setActive(mActive);
            // With no label set, the automation keeps whatever label it already has.
            if (mLabel != null) {
                automation.setLabel(mLabel.toString());
            }
        }
        return automation;
    }

    @Override
    public final PageMode getPageMode() {
        return PageMode.CREATE;
    }

    @Override
    public final boolean isSimple() {
        return mSimple;
    }

    @Override
    public final void markSimple() {
        mSimple = true;
    }

    @Override
    public final AutomationType getType() {
        return mAutomationType;
    }

    @Override
    public final IAutomationTrigger getTrigger() {
        return mTrigger;
    }

    @Override
    public final void setTrigger(final IAutomationTrigger trigger) {
        mTrigger = trigger;
    }

    @Override
    public final boolean isChanged() {
        return mChanged;
    }

    @Override
    public final void attachThermostat(final Serializable id, final ThermostatConnection update) {
        IDeviceConnection connection = null;
        // Linear search on getTag() equality. The first match wins and connections with a null
        // value are skipped.
        for (IDeviceConnection candidate : mDeviceConnections) {
            final Serializable value = candidate.getTag();
            if (value != null && value.equals(id)) {
                connection = candidate;
                break;
            }
        }

        if (connection != null) {
            // The casts assume the matched connection and the update both carry a
            // ThermostatStatus; any other status type throws ClassCastException.
            ThermostatStatus status = (ThermostatStatus) connection.getTriggerStatus();
            ThermostatStatus updateStatus = (ThermostatStatus) update.mTriggerStatus;

            // The five fields are copied onto the existing status object rather than replacing it,
            // so the connection keeps its own status instance.
            status.mFanMode = updateStatus.mFanMode;
            status.mMode = updateStatus.mMode;
            status.mTemperature = updateStatus.mTemperature;
            status.mFanModeResponseId = updateStatus.mFanModeResponseId;
            status.mModeResponseId = updateStatus.mModeResponseId;

            // Active unless fan mode, mode and temperature are all null: an update carrying only a
            // temperature leaves the connection active, while one with all three null turns it
            // off.
            connection.setActive(!(status.mFanMode == null && status.mMode == null && status.mTemperature == null));

            // clearTag runs after the copy, once the match by tag has been used.
            connection.clearTag();

            mChanged = true;
        }
    }

    @Override
    public final LinkedList<IDeviceConnection<? extends IDeviceStatus>> getConnections() {
        return mDeviceConnections;
    }

    @Override
    public final LinkedList<IAlertConnection> getAlertConnections() {
        return mAlertConnections;
    }

    @Override
    public final void toggleConnection(final IAutomationConnection connection) {
        // This toggles rather than sets, so toggling the same connection twice restores its original
        // state.
        connection.setActive(!connection.isActive());
        mChanged = true;
    }

    @Override
    public final void toggleConnectionStatus(final IAutomationConnection connection) {
        final DeviceConnection deviceConnection = (DeviceConnection) connection;
        // Steps the status on to its next status. The cast assumes a DeviceConnection.
        deviceConnection.mTriggerStatus = deviceConnection.mTriggerStatus.getNextStatus();
        mChanged = true;
    }

    @Override
    public final void toggleActive() {
        mActive = !mActive;
        mChanged = true;
    }

    @Override
    public final CharSequence getDisplayName(final Resources resources) {
        return mLabel;
    }

    @Override
    public final void setLabel(final CharSequence label) {
        mLabel = label;
        mChanged = true;
    }

    @Override
    public final boolean isTriggerValid() {
        return mLabel == null;
    }

    @Override
    public final boolean isSkippingConnections() {
        return mSkipConnections;
    }

    @Override
    public final void skipConnections() {
        mSkipConnections = true;
    }

    @Override
    public final boolean hasActiveConnections() {
        // True when any device connection or any alert connection is active, checking device
        // connections first.
        return AutomationHelper.hasActiveConnection(mDeviceConnections) || AutomationHelper.hasActiveConnection(mAlertConnections);
    }

    @Override
    public final void setInitialTrigger(final IAutomationTrigger trigger) {
        // Only time-based triggers are accepted; any other trigger is logged and ignored, leaving
        // mTrigger and mChanged as they were.
        if (trigger instanceof TimeAutomation.Trigger) {
            mTrigger = trigger;
            mChanged = true;
        } else {
            Log.e(LOG_TAG, "Unsupported trigger update.");
        }
    }
}
