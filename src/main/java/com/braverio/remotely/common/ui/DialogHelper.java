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
     * Show a dialog that back and outside touches cancel
     */
    public static void showCancelableDialog(final FragmentManager fm, final int titleId,
            final int messageId, final int positiveButtonId, final int negativeButtonId,
            final String id) {

        // The final true makes the dialog cancelable. showUncancelableDialog passes false.
        final ConfirmDialogFragment dialogFragment =
                ConfirmDialogFragment.newInstance(titleId, messageId, positiveButtonId,
                        negativeButtonId, true);
        showFragment(fm, dialogFragment, id);
    }

    /**
     * Show a confirm dialog built as not cancelable
     */
    public static void showUncancelableDialog(final FragmentManager fm, final int titleId,
            final int messageId, final int positiveButtonId, final int negativeButtonId,
            final String id) {

        // Same as showCancelableDialog except that false makes the dialog not cancelable.
        final ConfirmDialogFragment dialogFragment =
                ConfirmDialogFragment.newInstance(titleId, messageId, positiveButtonId,
                        negativeButtonId, false);
        showFragment(fm, dialogFragment, id);
    }

    /**
     * Show an edit text dialog without question and input type
     */
    public static void showMessageDialog(final FragmentManager fm, final int titleId,
            final String inputText, final int positiveButtonId, final int negativeButtonId,
            final int maxLength, final String id) {

        // Zeros stand for no question, input type or text color.
        showFullDialog(fm, titleId, 0, inputText, positiveButtonId, negativeButtonId, 0, 0,
                maxLength, id);
    }

    /**
     * Show a non-cancelable edit text dialog
     */
    public static void showFullDialog(final FragmentManager fm, final int titleId,
            final int questionId, final String inputText, final int positiveButtonId,
            final int negativeButtonId, final int inputType, final int textColorId,
            final int maxLength, final String id) {

        final EditTextDialogFragment dialogFragment = EditTextDialogFragment.newInstance(titleId,
                questionId, inputText, positiveButtonId, negativeButtonId, inputType, textColorId,
                maxLength);
        // Set before the transaction commits, so back presses and outside touches cannot dismiss
        // it.
        dialogFragment.setCancelable(false);
        showFragment(fm, dialogFragment, id);
    }

    public static void showConfirmDialog(final FragmentManager fm, final int titleId, final int messageId,
            final int positiveButtonId, final int negativeButtonId, final String id) {
        showCancelableDialog(fm, titleId, messageId, positiveButtonId, negativeButtonId, id);
    }

    public static void showEditTextDialog(final FragmentManager fm, final int titleId, final String inputText,
            final int positiveButtonId, final int negativeButtonId, final int maxLength, final String id) {
        showMessageDialog(fm, titleId, inputText, positiveButtonId, negativeButtonId, maxLength, id);
    }

    public static void showPasswordDialog(final FragmentManager fm, final int titleId, final int questionId,
            final String inputText, final int positiveButtonId, final int negativeButtonId, final int inputType,
            final int textColorId, final int maxLength, final String id) {
        showFullDialog(fm, titleId, questionId, inputText, positiveButtonId, negativeButtonId, inputType,
                textColorId, maxLength, id);
    }

}
