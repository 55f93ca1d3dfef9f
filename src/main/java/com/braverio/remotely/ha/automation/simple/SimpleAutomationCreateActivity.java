/*
 * Runs the short create flow for a single device. It builds an active connection for the device
 * passed in, shows a thermostat or a generic fragment to edit that connection's target status, and
 * on Next hands a builder to the full automation screens. The connection lives in deviceConnection
 * and is the state shared with both fragments through the callback interfaces; every edit mutates
 * it and then asks contentManager to refresh. The fields without modifiers are filled by
 * SimpleAutomationCreateActivity_ before onCreate runs. Next takes one of two routes: a device
 * that automations cannot control becomes the trigger of a new or existing device automation, and
 * any other device becomes the target of a new automation with connections skipped.
 */
package com.braverio.remotely.ha.automation.simple;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.View;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.CancelNextBar;
import com.braverio.remotely.common.DialogCallbacks;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IThermostatDevice;
import com.braverio.remotely.ha.automation.AutomationBuilderFactory;
import com.braverio.remotely.ha.automation.AutomationHelper;
import com.braverio.remotely.ha.automation.AutomationManagementLauncher;
import com.braverio.remotely.ha.automation.DeviceAutomation;
import com.braverio.remotely.ha.automation.DeviceConnection;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IAutomationBuilder;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.automation.ITriggerDevice;
import com.braverio.remotely.ha.automation.create.AutomationCreateActivity_;
import com.braverio.remotely.ha.automation.management.AutomationManagementActivity_;
import com.braverio.remotely.ha.automation.management.PageType;
import com.braverio.remotely.ha.client.HomeAutomationApi;
import com.braverio.remotely.ha.device.common.DeviceFactory;
import com.braverio.remotely.ha.device.common.DeviceType;
import com.braverio.remotely.ha.device.thermostat.ThermostatDevice;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

public class SimpleAutomationCreateActivity extends BaseNavigationDrawerActivity implements
        View.OnClickListener, DialogCallbacks, SimpleCreateCallbacks, ThermostatCreateCallbacks {
    private static final String LOG_TAG = SimpleAutomationCreateActivity.class.getSimpleName();

    IDevice automatedDevice;
    @Deprecated
    IDeviceConnection deviceConnection;

    FragmentNavigator contentManager;
    HomeAutomationApi automationClient;
    NavigationDrawerHelper actionBarController;
    AutomationBuilderFactory automationBuilderFactory;

    CancelNextBar binding;

    IAutomation existingAutomation;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // layoutHelper is assigned before prepare() runs, and the prepared helper then becomes
        // this activity's navigation.
        actionBarController.layoutHelper = binding;
        actionBarController.prepare();
        navigation = actionBarController;

        binding.cancelView.setOnClickListener(this);
        binding.nextView.setOnClickListener(this);

        // A connection restored from saved state is kept. Only a fresh start builds one from
        // automatedDevice, which must then be set or the cast and getType calls throw.
        if (deviceConnection == null && getIntent() != null) {
            final IDeviceConnection deviceConnection = AutomationHelper.getDeviceConnection((ITriggerDevice) automatedDevice);

            if (automatedDevice.getType() == DeviceType.THERMOSTAT) {
                final IThermostatDevice thermostat = (IThermostatDevice) automatedDevice;

                final ThermostatStatus status = (ThermostatStatus) deviceConnection.getTriggerStatus();
                // The target temperature comes from getTemperatureOrAverage, bounded by the
                // thermostat's minimum and maximum setpoints.
                status.mTemperature = AutomationHelper.getTemperatureOrAverage(status,
                        AutomationHelper.getMinSetpoint(thermostat), AutomationHelper.getMaxSetpoint(thermostat));

                // The mode is copied from the thermostat unless it is OFF or EMERGENCY_HEAT: a
                // thermostat set to COOL starts with COOL, while one that is OFF starts with HEAT.
                if (thermostat.getSetting() != ThermostatMode.OFF && thermostat.getSetting() != ThermostatMode.EMERGENCY_HEAT) {
                    status.mMode = (ThermostatMode) thermostat.getSetting();
                } else {
                    status.mMode = ThermostatMode.HEAT;
                }
            }

            // The new connection always starts active, thermostat or not.
            deviceConnection.setActive(true);

            this.deviceConnection = deviceConnection;
        }

        // After recreation the navigator restores the last fragment instead of adding a new one.
        if (bundle != null) {
            contentManager.showPreviousFragment();
        } else {
            final FragmentProvider content;
            // Thermostats get ThermostatSimpleCreateFragment; every other type gets
            // DeviceSimpleCreateFragment.
            if (deviceConnection.getDevice().getType() == DeviceType.THERMOSTAT) {
                content = ThermostatSimpleCreateFragment.create();
            } else {
                content = DeviceSimpleCreateFragment.newInstance();
            }
            contentManager.showContent(content);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        menu.findItem(R.id.menu_notifications).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected final NavigationItems getNavigationItems() {
        return NavigationItems.Automations;
    }

    /**
     * This screen never loads anything, so it never reports failure or busy.
     */
    @Override
    public final boolean hasFailed() {
        return false;
    }

    @Override
    public final boolean isBusy() {
        return false;
    }

    @Override
    public final IDeviceConnection getDeviceConnection() {
        return deviceConnection;
    }

    @Override
    public final void cycleThermostatMode() {
        ((ThermostatStatus) deviceConnection.getTriggerStatus()).nextMode();

        // Each thermostat edit changes the shared status in place and then refreshes the shown
        // fragment so that it reads the new values.
        contentManager.refreshContent();
    }

    @Override
    public final void lowerTemperature() {
        AutomationHelper.decrementTemperature((ThermostatStatus) deviceConnection.getTriggerStatus(), (ThermostatDevice) deviceConnection.getDevice());

        contentManager.refreshContent();
    }

    @Override
    public final void raiseTemperature() {
        AutomationHelper.incrementTemperature((ThermostatStatus) deviceConnection.getTriggerStatus(), (ThermostatDevice) deviceConnection.getDevice());

        contentManager.refreshContent();
    }

    @Override
    public final void toggleTriggerStatus() {
        // Replaces the trigger status with its next status. The cast assumes a DeviceConnection.
        ((DeviceConnection) deviceConnection).mTriggerStatus = deviceConnection.getTriggerStatus().getNextStatus();

        contentManager.refreshContent();
    }

    @Override
    public final IDeviceConnection getConnection() {
        return deviceConnection;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.anl_cancel_id:
                finish();
                break;

            case R.id.anl_next_id:
                // A device that automations cannot control (a sensor) becomes the trigger of a
                // device automation. The others skip this block and go to the creator path below.
                if (!deviceConnection.getDevice().getType().isAutomationControllable()) {
                    final ITriggerDevice source = (ITriggerDevice) deviceConnection.getDevice();
                    final IDeviceStatus triggerStatus = deviceConnection.getTriggerStatus();

                    // The creator is typed by the sensor's device type and flagged simple before
                    // its trigger is filled in.
                    final IAutomationBuilder creator = automationBuilderFactory.createCreator();
                    creator.markSimple();
                    creator.setType(DeviceFactory.getAutomationType(source.getType()));

                    // This cast assumes the automation type for a sensor creates a
                    // DeviceAutomation.Trigger.
                    final DeviceAutomation.Trigger trigger = (DeviceAutomation.Trigger) creator.getTrigger();
                    trigger.mTriggerDevice = source;
                    trigger.mTriggerStatus = triggerStatus;

                    // Stores the filled trigger back; it is the same object that getTrigger
                    // returned.
                    creator.setTrigger(trigger);

                    // If an automation already uses this trigger, the user is asked whether to
                    // edit it instead. existingAutomation holds it until the dialog is answered
                    // and is saved across recreation by SimpleAutomationCreateActivity_.
                    final IAutomation other = AutomationHelper.findAutomationForTrigger(automationClient.getAutomations(), trigger);
                    if (other != null) {
                        DialogHelper.showCancelableDialog(getSupportFragmentManager(),
                                R.string.ama_confim_edit_existing_title_text,
                                R.string.ama_confim_edit_existing_question_text,
                                R.string.ama_confim_edit_existing_positive_button_text,
                                R.string.ama_confim_edit_existing_negative_button_text, "bsada");
                        existingAutomation = other;
                    } else {
                        // With no existing automation, the management screens open on the
                        // connection page and this screen closes.
                        AutomationManagementActivity_.createBuilder(this).setBuilder(creator).setInitialPage(PageType.CONNECTION).start();
                        finish();
                    }

                    // This break sits inside the if, so the code below runs only for controllable devices.
                    break;
                }

                final IAutomationBuilder creator = automationBuilderFactory.createCreator();
                creator.markSimple();
                // The device is the target here, so setDeviceAndStatus activates its connection in
                // the creator with the chosen status, and the creator is flagged to skip
                // connections.
                creator.skipConnections();

                creator.setDeviceAndStatus(deviceConnection.getDevice(), deviceConnection.getTriggerStatus());

                AutomationCreateActivity_.builder(this).withBuilder(creator).start();
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onConfirmDialogNegativeClicked(final DialogFragment fragment) {
        switch (fragment.getTag()) {
            // The tag must match the one passed to showCancelableDialog in onClick.
            case "bsada":
                // no-op
                break;
            default:
                break;
        }
    }

    @Override
    public final void onConfirmDialogPositiveClicked(final DialogFragment fragment) {
        switch (fragment.getTag()) {
            case "bsada":
                // Yes opens an editor on the automation found in onClick rather than creating
                // another one.
                final IAutomationBuilder editor = automationBuilderFactory.createEditor(existingAutomation);
                editor.markSimple();

                AutomationManagementLauncher.startConnectionEditor(this, editor);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRefresh() {
        // DeviceSimpleCreateFragment calls this from onContentReady; it locks the drawer and shows
        // the up indicator.
        actionBarController.lockDrawer(R.drawable.action_up_padded);
    }
}
