package com.braverio.remotely.common;

import android.support.v4.app.DialogFragment;

/**
 * Called when a dialog's positive button is clicked, and when its negative button is clicked or it is cancelled.
 */
public interface DialogCallbacks {
    void onConfirmDialogNegativeClicked(DialogFragment dialog);
    void onConfirmDialogPositiveClicked(DialogFragment dialog);
}
