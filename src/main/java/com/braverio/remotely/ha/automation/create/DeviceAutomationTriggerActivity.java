/*
 * Lets the user pick a trigger device and then one of its statuses, to start a new device
 * automation or edit one already using that trigger. The trigger selector fragment lists devices
 * of the builder's type through getDevices and calls selectTrigger, which opens
 * DeviceStatusPickerDialog; the dialog pulls its choices from getStatuses and reports back through
 * onStatusSelected. The chosen device and status become a trigger on automationBuilder, and if an
 * automation already has that trigger, a confirm dialog offers to edit it instead of opening the
 * trigger editor. The subclass fills the dependency fields before onCreate runs, and dialog tags
 * route each callback to its dialog.
 */
package com.braverio.remotely.ha.automation.create;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.DialogCallbacks;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.ILabeled;
import com.braverio.remotely.ha.automation.AutomationBuilderFactory;
import com.braverio.remotely.ha.automation.AutomationHelper;
import com.braverio.remotely.ha.automation.AutomationManagementLauncher;
import com.braverio.remotely.ha.automation.DeviceAutomation;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IAutomationBuilder;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.automation.ITriggerDevice;
import com.braverio.remotely.ha.automation.management.TriggerSelectorFragment;
import com.braverio.remotely.ha.automation.management.TriggerSelectorView;
import com.braverio.remotely.ha.client.HomeAutomationApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceAutomationTriggerActivity extends BaseNavigationDrawerActivity implements DialogCallbacks, DeviceStatusPickerDialog.StatusPickerListener, TriggerSelectorView
{
    private static final String TAG = DeviceAutomationTriggerActivity.class.getSimpleName();

    // The following fields are set by the generated subclass

    NavigationDrawerHelper toolbarHelper;

    /**
     * Swaps the fragment shown in the content area; onCreate uses it either to show the selector
     * or to restore the previous fragment.
     */
    FragmentNavigator presenter;

    /**
     * The automation being built, taken from the launching intent or from saved state; its type
     * filters the devices, and it receives the trigger.
     */
    IAutomationBuilder automationBuilder;

    /**
     * Device chosen in selectTrigger, read later by the status dialog callbacks.
     */
    ITriggerDevice triggerDevice;

    /**
     * Automation already bound to the chosen trigger, kept from showing the confirm dialog until
     * its positive answer.
     */
    IAutomation existingAutomation;

    /**
     * Supplies devices of a given type and the current automations that are checked for a matching
     * trigger.
     */
    HomeAutomationApi deviceClient;

    AutomationBuilderFactory automationBuilderFactory;

    @Override
    protected final NavigationItems getNavigationItems()
    {
        return NavigationItems.Automations;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // prepare runs before the helper becomes the activity's navigation, and the drawer is
        // locked with the up icon only after the content has been chosen.
        toolbarHelper.prepare();
        navigation = toolbarHelper;
        // On first creation the trigger selector is shown; after recreation the fragment that was
        // showing is restored instead.
        if (savedInstanceState == null)
        {
            presenter.showContent(TriggerSelectorFragment.newInstance());
        }
        else
        {
            presenter.showPreviousFragment();
        }
        toolbarHelper.lockDrawer(R.drawable.action_up_padded);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public final ArrayList<IDevice> getDevices()
    {
        // Only devices whose type matches the builder's automation type are offered as triggers.
        return deviceClient.getDevicesByType(automationBuilder.getType());
    }

    @Override
    public final void selectTrigger(ITriggerDevice triggerDevice)
    {
        // Kept in a field because the status dialog calls back later through getStatuses and
        // onStatusSelected. The subclass saves it across recreation.
        this.triggerDevice = triggerDevice;
        // This tag is what getStatuses and onStatusSelected switch on, so it must match their case
        // labels exactly.
        DialogHelper.showFragment(getSupportFragmentManager(), DeviceStatusPickerDialog.newInstance(), "fsaoihfowiehgowehgewoig");
    }

    /**
     * Always false: this activity keeps no failure or loading state for the selector.
     */
    @Override
    public final boolean hasFailed()
    {
        return false;
    }

    @Override
    public final boolean isBusy()
    {
        return false;
    }

    @Override
    public final AutomationType getAutomationType()
    {
        return automationBuilder.getType();
    }

    @Override
    public final List<ILabeled> getStatuses(DialogFragment dialog)
    {
        switch (dialog.getTag())
        {
            case "fsaoihfowiehgowehgewoig":
                // The choices are all statuses defined by the trigger device type's default
                // status. The cast requires getAllStatuses to return an array whose elements are
                // ILabeled.
                return Arrays.asList((ILabeled[]) triggerDevice.getType().getDefaultStatus().getAllStatuses());
        }
        return null;
    }

    @Override
    public final void onStatusSelected(DialogFragment fragment, ILabeled selected)
    {
        switch (fragment.getTag())
        {
            case "fsaoihfowiehgowehgewoig":
                // The picker only lists the statuses returned by getStatuses, so the selected item
                // is cast back to the device status it came from.
                IDeviceStatus status = (IDeviceStatus) selected;
                DeviceAutomation.Trigger trigger = new DeviceAutomation.Trigger();
                trigger.mTriggerDevice = triggerDevice;
                trigger.mTriggerStatus = status;
                // The trigger is set on the builder before the lookup, so both the edit-existing
                // path and the new path carry it.
                automationBuilder.setTrigger(trigger);
                // Searches the current automations for one with this device and status as its
                // trigger; a match turns the flow into editing that automation.
                IAutomation existing = AutomationHelper.findAutomationForTrigger(deviceClient.getAutomations(), trigger);
                if (existing != null)
                {
                    // The confirm dialog's tag must match the case in onConfirmDialogPositiveClicked, which
                    // acts on the automation stored just below.
                    DialogHelper.showCancelableDialog(getSupportFragmentManager(),
                            R.string.ama_confim_edit_existing_title_text,
                            R.string.ama_confim_edit_existing_question_text,
                            R.string.ama_confim_edit_existing_positive_button_text,
                            R.string.ama_confim_edit_existing_negative_button_text, "dewifhweiufhweoehfowhfwe");
                    // Stored for the positive-click callback, which runs later. onSaveInstanceState keeps
                    // it across recreation.
                    existingAutomation = existing;
                }
                else
                {
                    // With no match, the builder goes on to the trigger editor, and the new screen
                    // slides in from the right.
                    AutomationManagementLauncher.startTriggerEditor(this, automationBuilder);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                return;
        }
    }

    @Override
    public final void onConfirmDialogNegativeClicked(DialogFragment dialog)
    {
        switch (dialog.getTag())
        {
            case "dewifhweiufhweoehfowhfwe":
                // Declining does nothing more, so the builder keeps the new trigger and the user
                // can continue or pick again.
                return;
        }
    }

    @Override
    public final void onConfirmDialogPositiveClicked(DialogFragment dialog)
    {
        switch (dialog.getTag())
        {
            // Runs on the confirm dialog's positive answer. It opens an editor on the stored
            // existing automation.
            case "dewifhweiufhweoehfowhfwe":
                // The editor is built around the stored existing automation, not around the
                // automation being created.
                IAutomationBuilder existingBuilder = automationBuilderFactory.createEditor(existingAutomation);
                // Connections are copied only from a simple-flow builder with a non-null connection
                // list. Otherwise the existing automation is edited as it stands.
                if (automationBuilder.isSimple() && automationBuilder.getConnections() != null)
                {
                    for (IDeviceConnection connection : automationBuilder.getConnections())
                    {
                        // Example: a simple builder holding connections for a lamp set to on and a
                        // fan set to off copies both device-status pairs into the existing
                        // automation's editor, which is then marked simple.
                        existingBuilder.setDeviceAndStatus(connection.getDevice(), connection.getTriggerStatus());
                    }
                    existingBuilder.markSimple();
                }
                // Unlike the new-trigger path, this goes straight to the connection editor.
                AutomationManagementLauncher.startConnectionEditor(this, existingBuilder);
                return;
        }
    }
}
