/*
 * Lets the user rename or recode an existing Key Code held in keyCodeBuilder and saves it through
 * the home automation client. The details fragment reads the builder through the
 * KeyCodeDetailsView methods, the name and code dialogs write to it, and refreshUi redraws after
 * each change. Saving sends or updates the code, then invalidates and reloads the device's key
 * code list; only after the reload succeeds does it return the code as an OK result under
 * "builder". Pressing back returns the original code as a cancelled result instead.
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
import com.braverio.remotely.common.BaseFabContainer;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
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
 * Activity that will load a Key Code that already has been created and then allow the user to
 * re-define it.
 */
public class KeyCodeEditActivity extends BaseNavigationDrawerActivity implements View.OnClickListener, EditTextDialogFragment.EditTextDialogListener, KeyCodeDetailsView {

    // Defines the required API client.
    HomeAutomationDeviceApi keyCodeClient;

    // Defines the required UI controls.
    BaseFabContainer fabLayout;

    // Defines the required Navigation controls.
    NavigationDrawerHelper toolbarHelper;
    FragmentNavigator contentNavigator;

    // Defines the required data state of the UI.
    KeyCodeBuilder keyCodeBuilder;
    /**
     * Set while a save or a reload is pending; refreshUi hides the save button while it is true.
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

        // Show the details content, or the previous content when restoring.
        if (savedInstanceState == null) {
            contentNavigator.showContent(KeyCodeDetailsFragment.newInstance());
        } else {
            contentNavigator.showPreviousFragment();
        }

        // The floating button is the save action and starts hidden; it appears only after the
        // builder records a change.
        fabLayout.getFab().setOnClickListener(this);
        fabLayout.getFab().setFabColor(getResources().getColor(R.color.automation_management_fab_bg_color));
        fabLayout.getFab().setFabDrawable(getResources().getDrawable(R.drawable.fab_save));
        ViewUtils.setVisible(fabLayout.getFab(), false);

        // Unlike the create screen, this one neither prompts for a name nor generates a code, so
        // the builder is shown as it was passed in.
        refreshUi();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the notifications menu item on this screen.
        menu.findItem(R.id.menu_notifications).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Return the original Key Code as a cancelled result.
        Intent intent = new Intent();

        // A new builder is returned even when mOriginalKeyCode is null; in that case the builder
        // is empty.
        KeyCodeBuilder builder = new KeyCodeBuilder();
        if(keyCodeBuilder.mOriginalKeyCode != null)
            builder.loadFrom(keyCodeBuilder.mOriginalKeyCode);
        intent.putExtra("builder", builder);

        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(Activity.RESULT_CANCELED, intent);

        super.onBackPressed();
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
        // These getters read the builder live, so the fragment sees edits as soon as refreshUi
        // runs.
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
        // Decides whether onCodeClicked generates a code or opens the edit dialog.
        return keyCodeBuilder.mCodeGenerated;
    }

    @Override
    public final void onNameClicked() {
        // Display the name edit dialog.
        DialogHelper.showMessageDialog(getSupportFragmentManager(), R.string.kca_rename_dialog_title_text, keyCodeBuilder.mName, R.string.kca_keycode_continue_button_text, R.string.kca_keycode_cancel_button_text, 32, "bdsad");
    }

    @Override
    public final void onCodeClicked() {
        // A tap with no code generates one; once a code exists, the tap opens
        // KeyCodeEditDialogFragment tagged "cagas" with that code.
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
        // Tag "bdsad" comes from onNameClicked and "cagas" from onCodeClicked; other tags are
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

    /**
     * Cancelling either dialog does nothing here, so the builder keeps its current name and code.
     */
    @Override
    public final void onCancelled(DialogFragment dialog) {
    }

    //endregion

    //region OnClick Listener Implementation
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_button_id:
                // The code object is captured once and reused by the request, by the reload and by
                // the returned result.
                final IKeyCode code = keyCodeBuilder.toKeyCode();
                final KeyCodeToaster keyCodeToaster = new KeyCodeToaster(this);
                keyCodeToaster.keyCode = code;

                // Set before the request so the save button stays hidden while the request runs.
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
                                // The reload succeeded: the flag is cleared, the result is set
                                // with RESULT_OK, and the activity finishes.
                                loading = false;
                                toast.cancel();
                                keyCodeToaster.showTriggeredToast();

                                // Set the result of the activity as completed.
                                Intent i = new Intent();
                                // This local builder shadows the field; only the copy loaded from
                                // the saved code is returned.
                                KeyCodeBuilder keyCodeBuilder = new KeyCodeBuilder();
                                keyCodeBuilder.loadFrom(code);
                                i.putExtra("builder", keyCodeBuilder);
                                setResult(Activity.RESULT_OK, i);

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
                        // The request failed: clearing loading brings the save button back so the
                        // user can try again.
                        loading = false;
                        toast.cancel();
                        refreshUi();
                        keyCodeToaster.showDialog();
                    }
                };

                // No id means the code has not been stored yet, so it is sent as new; otherwise it
                // is updated, and both paths share one callback.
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
        // Locks the drawer with the close icon and shows the save button only when mChanged is
        // true and loading is false.
        toolbarHelper.lockDrawer(R.drawable.action_x_padded);
        ViewUtils.setVisible(fabLayout.getFab(), keyCodeBuilder.mChanged && !loading);
        contentNavigator.refreshContent();
    }
    //endregion
}
