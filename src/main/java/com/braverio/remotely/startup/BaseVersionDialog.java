/*
 * Base dialog fragment for version messages: it drops the window title, sends the back key to the
 * hosting activity, and requires that activity to implement VersionDialogHost so subclasses can
 * read their content and report clicks through host.
 */
package com.braverio.remotely.startup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class BaseVersionDialog extends DialogFragment {
    View loginButton;
    TextView bodyView;
    TextView titleView;
    /**
     * Set in onAttach, so it is null until the fragment is attached and subclasses must not use it
     * earlier.
     */
    VersionDialogHost host;
    View upgradeButton;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    BaseVersionDialog.this.host.onDismissRequested();
                }
                // Every key is consumed by returning true, so back never closes the dialog on its
                // own; the host decides what a back press does.
                return true;
            }
        });
        return dialog;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            host = (VersionDialogHost) activity;
        } catch (ClassCastException ex) {
            // Rethrown with a message that names the activity and the interface it lacks.
            throw new ClassCastException(activity.toString() + " must implement " + VersionDialogHost.class.getSimpleName());
        }
    }
}
