package com.braverio.remotely.common.ui;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.braverio.remotely.common.ConfirmDialogFragment;
import com.braverio.remotely.common.EditTextDialogFragment;

/**
 * Every dialog is added under the caller's tag. Reusing a tag adds a second fragment rather than
 * replacing the first.
 */
@Deprecated
public final class DialogHelper {

    /**
     * Adds the dialog fragment under the given tag and commits allowing state loss
     */
    public static void showFragment(final FragmentManager fm, final DialogFragment dialogFragment,
            final String id) {
        final FragmentTransaction ft = fm.beginTransaction();

        // Create and show the dialog.
        ft.add(dialogFragment, id);
        // Allowing state loss lets this run after onSaveInstanceState without an
        // IllegalStateException. The dialog may then be missing after the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Show a styled dialog
     */
    public static void showStyledDialog(final FragmentManager fm, final int titleId,
            final int messageId, final int positiveButtonId, final int negativeButtonId,
            final String id) {

        // The final true selects the styled variant. showPlainDialog passes false.
        final ConfirmDialogFragment dialogFragment =
                ConfirmDialogFragment.newInstance(titleId, messageId, positiveButtonId,
                        negativeButtonId, true);
        showFragment(fm, dialogFragment, id);
    }

    /**
     * Show a plain (non styled) dialog
     */
    public static void showPlainDialog(final FragmentManager fm, final int titleId,
            final int messageId, final int positiveButtonId, final int negativeButtonId,
            final String id) {

        // Same as showStyledDialog except that false asks for the unstyled variant.
        final ConfirmDialogFragment dialogFragment =
                ConfirmDialogFragment.newInstance(titleId, messageId, positiveButtonId,
                        negativeButtonId, false);
        showFragment(fm, dialogFragment, id);
    }

    /**
     * Show a message dialog without title icon and input
     */
    public static void showMessageDialog(final FragmentManager fm, final int titleId,
            final String message, final int positiveButtonId, final int negativeButtonId,
            final int neutralButtonId, final String id) {

        // Zeros stand for no title icon, input type or input hint. The neutral button id is passed
        // in the negativeExtraButtonId position.
        showFullDialog(fm, titleId, 0, message, positiveButtonId, negativeButtonId, 0, 0,
                neutralButtonId, id);
    }

    /**
     * Show a non-cancelable edit text dialog
     */
    public static void showFullDialog(final FragmentManager fm, final int titleId,
            final int titleIconId, final String message, final int positiveButtonId,
            final int negativeButtonId, final int inputTypeId, final int inputHintId,
            final int negativeExtraButtonId, final String id) {

        final EditTextDialogFragment dialogFragment = EditTextDialogFragment.newInstance(titleId,
                titleIconId, message, positiveButtonId, negativeButtonId, inputTypeId, inputHintId,
                negativeExtraButtonId);
        // Set before the transaction commits, so back presses and outside touches cannot dismiss
        // it.
        dialogFragment.setCancelable(false);
        showFragment(fm, dialogFragment, id);
    }

    public static void showConfirmDialog(final FragmentManager fm, final int titleId, final int messageId,
            final int positiveButtonId, final int negativeButtonId, final String id) {
        showStyledDialog(fm, titleId, messageId, positiveButtonId, negativeButtonId, id);
    }

    public static void showEditTextDialog(final FragmentManager fm, final int titleId, final String message,
            final int positiveButtonId, final int negativeButtonId, final int neutralButtonId, final String id) {
        showMessageDialog(fm, titleId, message, positiveButtonId, negativeButtonId, neutralButtonId, id);
    }

    public static void showPasswordDialog(final FragmentManager fm, final int titleId, final int titleIconId,
            final String message, final int positiveButtonId, final int negativeButtonId, final int inputTypeId,
            final int inputHintId, final int negativeExtraButtonId, final String id) {
        showFullDialog(fm, titleId, titleIconId, message, positiveButtonId, negativeButtonId, inputTypeId,
                inputHintId, negativeExtraButtonId, id);
    }

}
