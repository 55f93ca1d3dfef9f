/*
 * Shows a fixed error message in an AlertDialog with a single button that only dismisses it.
 * newInstance always stores the same three string resources, and onCreateDialog reads them back.
 * No listener is bound, so the host learns nothing about dismissal or cancellation.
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
 * Dialog that shows error information.
 *
 */
public final class ErrorDialogFragment extends DialogFragment {

    /**
     * Fragment arguments
     */
    private static final String ARG_TITLE = "asdahewogfhweogfhwfew";
    private static final String ARG_QUESTION = "bsadhqaowfdhowawadjejfw";
    private static final String ARG_POSITIVE_BUTTON = "casofweotfhewowhfowhfow";

    /**
     * Creates a new instance of this fragment.
     *
     * @return {@link ErrorDialogFragment}
     */
    public static final ErrorDialogFragment newInstance() {
        ErrorDialogFragment f = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, R.string.edf_title_text);
        args.putInt(ARG_QUESTION, R.string.edf_question_text);
        args.putInt(ARG_POSITIVE_BUTTON, R.string.edf_positive_button_text);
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
        // These fallbacks apply only if the arguments Bundle is missing; newInstance always sets
        // one.
        int titleId = R.string.cd_are_you_sure;
        int questionId = R.string.cd_are_you_sure;
        int positiveButtonId = R.string.cd_positive;

        if (getArguments() != null) {
            titleId = getArguments().getInt(ARG_TITLE);
            questionId = getArguments().getInt(ARG_QUESTION);
            positiveButtonId = getArguments().getInt(ARG_POSITIVE_BUTTON);
        }

        // The button's only effect is dismissing the dialog; nothing is reported to the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setPositiveButton(positiveButtonId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // A 0 id leaves out the title, and the check below does the same for the message.
        if (titleId != 0) {
            builder.setTitle(titleId);
        }

        if (questionId != 0) {
            builder.setMessage(questionId);
        }

        return builder.create();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.DialogFragment#onAttach(android.app.Activity)
     */
    @Override
    public final void onAttach(Activity activity) {
        // Only runs the superclass attach; unlike the other dialogs here, the activity does not
        // have to implement any callback interface.
        super.onAttach(activity);

    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.DialogFragment#onCancel(android.content.DialogInterface)
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling just closes the dialog through the superclass, with no callback.
        super.onCancel(dialog);
    }
}
