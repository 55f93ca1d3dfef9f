/*
 * Shows a yes/no AlertDialog whose title, message and button labels are string resource ids passed
 * through fragment arguments, and reports the answer to the hosting activity. newInstance packs
 * the ids into a Bundle, and onCreateDialog reads them back and builds the dialog with this
 * fragment as click listener. onAttach binds the activity as DialogCallbacks, and onClick and
 * onCancel forward results to it. A cancel by back press or outside touch is reported the same way
 * as the negative button.
 */
package com.braverio.remotely.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.braverio.remotely.R;

/**
 * Confirmation dialog fragment.
 *
 */
public final class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Fragment arguments
     */
    private static final String ARG_TITLE = "asdahewogfhweogfhwfew";
    private static final String ARG_QUESTION = "bsadhqaowfdhowawadjejfw";
    private static final String ARG_POSITIVE_BUTTON = "casofweotfhewowhfowhfow";
    private static final String ARG_NEGATIVE_BUTTON = "dewgfoewyfwoyfewofywofyewof";
    private static final String ARG_NEUTRAL_BUTTON = "esfsodfhweofhewofewhewfjew";
    private static final String ARG_CANCELABLE = "fsahofhewogfhwgvnawoirewf";

    /**
     * Confirmation callback.
     */
    private DialogCallbacks listener;

    /**
     * Creates a confirm dialog fragment instance with only positive and negative buttons.
     *
     * @param title title of this dialog.
     * @param question question text.
     * @param positiveButton positive button text.
     * @param negativeButton negative button text.
     * @param cancelable is dialog cancelable.
     * @return confirm dialog fragment.
     */
    public static final ConfirmDialogFragment newInstance(int title, int question, int positiveButton, int negativeButton, boolean cancelable) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_QUESTION, question);
        args.putInt(ARG_POSITIVE_BUTTON, positiveButton);
        args.putInt(ARG_NEGATIVE_BUTTON, negativeButton);
        // newInstance always stores 0 here, so dialogs made through it never get a neutral button.
        args.putInt(ARG_NEUTRAL_BUTTON, 0);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        f.setArguments(args);
        return f;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // These defaults apply only when there is no arguments Bundle; once one exists, any
        // missing key reads as 0 and hides that part.
        int titleId = R.string.cd_are_you_sure;
        int questionId = R.string.cd_are_you_sure;
        int positiveButtonId = R.string.cd_positive;
        int negativeButtonId = R.string.cd_negative;
        int neutralButtonId = R.string.cd_neutral;
        boolean cancelable = true;

        if (getArguments() != null) {
            titleId = getArguments().getInt(ARG_TITLE);
            questionId = getArguments().getInt(ARG_QUESTION);
            positiveButtonId = getArguments().getInt(ARG_POSITIVE_BUTTON);
            negativeButtonId = getArguments().getInt(ARG_NEGATIVE_BUTTON);
            neutralButtonId = getArguments().getInt(ARG_NEUTRAL_BUTTON);
            // Unlike the ids, cancelable falls back to true when its key is absent.
            cancelable = getArguments().getBoolean(ARG_CANCELABLE, true);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setPositiveButton(positiveButtonId, this);

        // A resource id of 0 means no title; for example newInstance(0, q, p, n, true) builds a
        // dialog with a message and two buttons but no title.
        if (titleId != 0) {
            builder.setTitle(titleId);
        }

        if (questionId != 0) {
            builder.setMessage(questionId);
        }

        if (negativeButtonId != 0) {
            builder.setNegativeButton(negativeButtonId, this);
        }

        if (neutralButtonId != 0) {
            builder.setNeutralButton(neutralButtonId, this);
        }

        AlertDialog alertDialog = builder.create();

        // Both flags follow the same argument, so a non-cancelable dialog ignores back presses and
        // outside touches and can only be closed through a button.
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);

        return alertDialog;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.DialogFragment#onAttach(android.app.Activity)
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement DialogCallbacks; otherwise attaching fails with a
            // ClassCastException naming the activity.
            listener = (DialogCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + DialogCallbacks.class.getSimpleName());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.DialogFragment#onCancel(android.content.DialogInterface)
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling counts as a negative answer, so the listener gets the same callback whether
        // the user declines or dismisses.
        listener.onConfirmDialogNegativeClicked(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                listener.onConfirmDialogPositiveClicked(this);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                listener.onConfirmDialogNegativeClicked(this);
                break;

            // The neutral button, when present, lands here and notifies no one; the dialog still
            // closes as AlertDialog buttons do.
            default:
                break;
        }
    }

}
