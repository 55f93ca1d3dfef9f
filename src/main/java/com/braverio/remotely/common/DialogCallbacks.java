package com.braverio.remotely.common;

import android.support.v4.app.DialogFragment;

/**
 * Called when a DialogFragment is shown and again when it is dismissed.
 */
public interface DialogCallbacks {
    void onDialogShown(DialogFragment dialog);
    void onDialogDismissed(DialogFragment dialog);
}
