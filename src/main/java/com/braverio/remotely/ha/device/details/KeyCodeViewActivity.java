/*
 * Shows an existing Key Code read-only through the details fragment and hands any change over to
 * the edit screen. A name tap opens a rename dialog. Confirming that dialog, or tapping the code,
 * builds a KeyCodeBuilder from keyCode and starts KeyCodeEditActivity_ with it for request code 1,
 * so this screen never changes keyCode itself.
 */
package com.braverio.remotely.ha.device.details;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.EditTextDialogFragment;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.ha.device.common.IKeyCode;
import com.braverio.remotely.ha.device.common.KeyCodeBuilder;

/**
 * Activity that can be used to view an existing Key Code in read only mode.
 */
public class KeyCodeViewActivity extends BaseNavigationDrawerActivity implements EditTextDialogFragment.EditTextDialogListener, KeyCodeDetailsView {

    // Defines the required data controls.
    IKeyCode keyCode;

    // Defines the required navigation controls.
    NavigationDrawerHelper toolbarHelper;
    FragmentNavigator contentNavigator;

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
        toolbarHelper.prepare();

        navigation = toolbarHelper;

        // Show the details content, or the previous content when restoring.
        if (savedInstanceState == null) {
            contentNavigator.showContent(KeyCodeDetailsFragment.newInstance());
        } else {
            contentNavigator.showPreviousFragment();
        }

        // Locks the drawer with the up icon rather than the close icon used by the create and edit
        // screens.
        toolbarHelper.lockDrawer(R.drawable.action_up_padded);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the notifications menu item on this screen.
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
        // Values come from keyCode directly, since this screen has no builder.
        return keyCode.getSlot();
    }

    @Override
    public final String getKeyCodeName() {
        return keyCode.getName();
    }

    @Override
    public final String getKeyCodeValue() {
        return keyCode.getCode();
    }

    @Override
    public final boolean hasKeyCodeValue() {
        // Returns false whatever keyCode holds.
        return false;
    }

    /**
     * Opens the rename dialog tagged "bgreh", filled with the current name; the answer arrives in
     * onTextConfirmed.
     */
    @Override
    public final void onNameClicked() {
        // Display the name edit dialog.
        DialogHelper.showMessageDialog(getSupportFragmentManager(), R.string.kca_rename_dialog_title_text, keyCode.getName(), R.string.kca_keycode_continue_button_text, R.string.kca_keycode_cancel_button_text, 32, "bgreh");
    }

    @Override
    public final void onCodeClicked() {
        // Loads the current code into a new builder and calls generateCode on it before passing it
        // to the edit screen.
        KeyCodeBuilder keyCodeBuilder = new KeyCodeBuilder().loadFrom(keyCode).generateCode();

        KeyCodeEditActivity_.newBuilder(this).setBuilder(keyCodeBuilder).startForResult(1);
    }

    @Override
    public final void onTextConfirmed(final DialogFragment dialog, String text) {
        // Only the "bgreh" rename dialog is handled: the new name goes onto a builder copy of
        // keyCode, and the edit screen does the saving.
        switch (dialog.getTag()) {
            case "bgreh":
                KeyCodeBuilder keyCodeBuilder = new KeyCodeBuilder().loadFrom(keyCode).setName(text);

                KeyCodeEditActivity_.newBuilder(this).setBuilder(keyCodeBuilder).startForResult(1);
                break;
        }
    }

    /**
     * Cancelling the rename dialog leaves everything unchanged.
     */
    @Override
    public final void onCancelled(DialogFragment dialog) {
    }
    //endregion
}
