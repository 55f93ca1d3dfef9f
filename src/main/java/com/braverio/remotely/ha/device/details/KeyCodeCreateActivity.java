/*
 * Collects the name and code of a new Key Code for one device and saves it through the home
 * automation client. On start it asks for a name if the builder has none, and it generates a code
 * if none exists. The name dialog, the code dialog and the details fragment all read or write the
 * shared keyCodeBuilder, and each change ends in refreshUi. The save button sends or updates the
 * code, then invalidates and reloads the device's key code list; only after that reload succeeds
 * does it return the code as an OK result and finish. The KeyCodeCreateActivity_ subclass fills
 * the fields before this onCreate runs.
 */
package com.braverio.remotely.ha.device.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.BaseFabContainer;
import com.braverio.remotely.common.EditTextDialogFragment;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.client.HomeAutomationDeviceApi;
import com.braverio.remotely.ha.device.common.IKeyCode;
import com.braverio.remotely.ha.device.common.KeyCodeBuilder;
import com.braverio.remotely.ha.device.common.KeyCodeDevice;

/**
 * Activity that will prompt the user for the parameters of a new Key Code and allow the user to
 * confirm them.
 */
public class KeyCodeCreateActivity extends BaseNavigationDrawerActivity implements View.OnClickListener, EditTextDialogFragment.EditTextDialogListener, KeyCodeDetailsView {

    // The device the new Key Code is created for.
    KeyCodeDevice mKeyCodeDevice;
    /**
     * Client used to send or update the code and then to invalidate and reload the device's key
     * code list.
     */
    HomeAutomationDeviceApi keyCodeClient;

    // Defines the required UI controls.
    BaseFabContainer fabLayout;

    // Defines the required Navigation controls.
    NavigationDrawerHelper toolbarHelper;
    FragmentNavigator contentNavigator;

    // Defines the required data state of the UI.
    KeyCodeBuilder keyCodeBuilder;
    /**
     * True from the save tap until the send or the reload finishes; while it is set, refreshUi
     * hides the save button.
     */
    boolean loading;

    //region Navigation
    @Override
    protected final NavigationItems getNavigationItems() {
        return NavigationItems.MyDevices;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Call to parent method.
        super.onCreate(savedInstanceState);

        // Setup the drawer.
        toolbarHelper.layoutHelper = fabLayout;
        toolbarHelper.prepare();

        navigation = toolbarHelper;

        // Check to see if the Key Code is named, if not prompt the name.
        if(keyCodeBuilder.mName == null)
            DialogHelper.showMessageDialog(getSupportFragmentManager(), R.string.kca_new_name_dialog_title_text, keyCodeBuilder.mName, R.string.kca_keycode_continue_initial_button_text, R.string.kca_keycode_cancel_button_text, 32, "bdsad");

        // Check to see if the Key Code is generated, if not generate one.
        if(!keyCodeBuilder.mCodeGenerated)
            keyCodeBuilder.generateCode();

        // Show the details content, or the previous content when restoring.
        if (savedInstanceState == null) {
            contentNavigator.showContent(KeyCodeDetailsFragment.newInstance());
        } else {
            contentNavigator.showPreviousFragment();
        }

        // The floating button is the save action, and onClick matches it by R.id.fab_button_id. It
        // starts hidden, and refreshUi shows it once the builder reports a change.
        fabLayout.getFab().setOnClickListener(this);
        fabLayout.getFab().setFabColor(getResources().getColor(R.color.automation_management_fab_bg_color));
        fabLayout.getFab().setFabDrawable(getResources().getDrawable(R.drawable.fab_save));
        ViewUtils.setVisible(fabLayout.getFab(), false);

        // Applies the initial state at once, so a restored activity with mChanged true and loading
        // false shows the save button straight away.
        refreshUi();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the notifications menu item while a Key Code is being created.
        menu.findItem(R.id.menu_notifications).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }
    //endregion

    //region Interface Implementation - KeyCodeDetailsView
    @Override
    public final boolean hasFailed() {
        return false;
    }

    @Override
    public final boolean isBusy() {
        return false;
    }

    @Override
    public final Integer getSlot() {
        // The details view reads these values straight from the builder, so a setName or setCode
        // followed by refreshUi is shown at once.
        return keyCodeBuilder.mSlot;
    }

    @Override
    public final String getKeyCodeName() {
        return keyCodeBuilder.mName;
    }

    @Override
    public final String getKeyCodeValue() {
        return keyCodeBuilder.mCode;
    }

    @Override
    public final boolean hasKeyCodeValue() {
        // Reports whether the builder holds a generated code, which also decides what
        // onCodeClicked does.
        return keyCodeBuilder.mCodeGenerated;
    }

    @Override
    public final void onNameClicked() {
        // Display the name edit dialog.
        DialogHelper.showMessageDialog(getSupportFragmentManager(), R.string.kca_new_name_dialog_title_text, keyCodeBuilder.mName, R.string.kca_keycode_continue_button_text, R.string.kca_keycode_cancel_button_text, 32, "bdsad");
    }

    @Override
    public final void onCodeClicked() {
        // A tap with no code generates one in place; once a code exists, the tap opens
        // KeyCodeEditDialogFragment tagged "cagas" with the current code.
        if (!keyCodeBuilder.mCodeGenerated) {
            // Generate a code.
            keyCodeBuilder.generateCode();
            refreshUi();
        } else {
            // Display the code edit dialog.
            KeyCodeEditDialogFragment dialog = KeyCodeEditDialogFragment.newInstance(keyCodeBuilder.mCode);
            DialogHelper.showFragment(getSupportFragmentManager(), dialog, "cagas");
        }
    }

    @Override
    public final void onTextConfirmed(final DialogFragment dialog, String text) {
        // Dialogs are told apart by tag: "bdsad" is the name dialog from onCreate or
        // onNameClicked, and "cagas" is the code dialog from onCodeClicked; any other tag is
        // ignored.
        switch (dialog.getTag()) {
            case "bdsad":
                keyCodeBuilder.setName(text);
                refreshUi();
                break;
            case "cagas":
                keyCodeBuilder.setCode(text);
                refreshUi();
                break;
        }
    }

    @Override
    public final void onCancelled(DialogFragment dialog) {
        switch (dialog.getTag()) {
            // Cancelling the name dialog closes the activity only while no name has been set, so
            // cancelling a later rename keeps the old name.
            case "bdsad":
                // Name is required.
                if (keyCodeBuilder.mName == null)
                    finish();
                break;
        }
    }
    //endregion

    //region OnClick Listener Implementation
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_button_id:
                // The code object is captured once, and the same object is used for the request,
                // for the reload's device id and for the returned result.
                final IKeyCode code = keyCodeBuilder.toKeyCode();
                final KeyCodeToaster keyCodeToaster = new KeyCodeToaster(this);
                keyCodeToaster.keyCode = code;

                // Marks the save as pending before the toast appears; refreshUi then hides the
                // save button until one of the callbacks clears the flag.
                loading = true;
                refreshUi();
                final Toast toast = keyCodeToaster.createPreparingToast();

                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public final void onSuccess(Object result) {
                        KeyCodeDevice deviceWhereKeyCodeWasAdded = new KeyCodeDevice();
                        deviceWhereKeyCodeWasAdded.mDeviceId = code.getDeviceId();
                        // The invalidated device is a new KeyCodeDevice that carries only the device
                        // id of the saved code.
                        keyCodeClient.invalidateKeyCodes(deviceWhereKeyCodeWasAdded);
                        //Reload the key codes for the controller with the new key code
                        keyCodeClient.loadKeyCodes(deviceWhereKeyCodeWasAdded, new ResponseCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // A successful reload is the only path that sets a result: the
                                // code is loaded into a new builder and returned under the "deeea"
                                // extra with RESULT_OK before finish.
                                toast.cancel();
                                keyCodeToaster.showTriggeredToast();
                                // Set the result of the activity as completed.
                                Intent i = new Intent();
                                // This local builder shadows the keyCodeBuilder field, which stays
                                // untouched.
                                KeyCodeBuilder keyCodeBuilder = new KeyCodeBuilder();
                                keyCodeBuilder.loadFrom(code);
                                i.putExtra("deeea", keyCodeBuilder);
                                setResult(Activity.RESULT_OK, i);
                                loading = false;
                                refreshUi();
                                finish();
                            }

                            @Override
                            public void onError(ICallbackErrorResponse e) {
                                // The save worked but the reload failed, so the activity stays
                                // open with no result set and shows the error dialog.
                                loading = false;
                                toast.cancel();
                                refreshUi();
                                keyCodeToaster.showDialog();
                            }
                        });
                    }

                    @Override
                    public final void onError(ICallbackErrorResponse e) {
                        // Send or update failed: clearing the flag brings the save button back, so
                        // the user can try again after the dialog.
                        loading = false;
                        toast.cancel();
                        refreshUi();
                        keyCodeToaster.showDialog();
                    }
                };
                // A code with no id has never been stored, so it is sent as new; one with an id is
                // updated instead, and both paths share the same callback.
                if (code.getId() == null) {
                    keyCodeClient.sendKeyCode(code, callback);
                } else {
                    keyCodeClient.updateKeyCode(code, callback);
                }
                break;
        }
    }
    //endregion

    //region Helpers
    private void refreshUi() {
        // Runs after each state change and locks the drawer with the close icon. The save button
        // shows only when mChanged is true and loading is false; for example, true and false shows
        // it, while true and true hides it.
        toolbarHelper.lockDrawer(R.drawable.action_x_padded);
        ViewUtils.setVisible(fabLayout.getFab(), keyCodeBuilder.mChanged && !loading);
        contentNavigator.refreshContent();
    }
    //endregion
}
