/*
 * Shows a multi-choice dialog of selectable items supplied by the host activity, which must
 * implement TimeRepeatSelectionListener. onAttach stores the activity as the listener, and
 * onCreateDialog reads the items from it. Each tick in the dialog is written straight back into
 * the matching item with setSelected. Button presses and cancelling are reported to the listener
 * as confirmation or cancellation. The dialog keeps no copy of the selection, so the listener's
 * items hold the live state, and keeping or undoing those changes is left to the listener.
 */
package com.braverio.remotely.ha.automation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.braverio.remotely.R;

import java.util.List;

/**
 * Provides a multi-choice selector for time repeats.
 *
 */
public final class TimeRepeatDialogFragment<T extends SelectableItem> extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * The time repeat selection events
     *
     */
    public interface TimeRepeatSelectionListener<T extends SelectableItem> {
        /**
         * Runs when the positive button is clicked
         */
        void onConfirmed();

        /**
         * Runs when the negative button is clicked or the dialog is cancelled
         */
        void onCancelled();

        /**
         * Gets the selection items in the display
         *
         * @return list of items selected
         */
        List<T> getItems();
    }

    /**
     * Bundle keys for the string resource ids of the title and of both buttons.
     */
    private static final String ARG_TITLE_TEXT_ID = "ARG_TITLE_TEXT_ID";
    private static final String ARG_POSITIVE_BUTTON_TEXT_ID = "ARG_POSITIVE_BUTTON_TEXT_ID";
    private static final String ARG_NEGATIVE_BUTTON_TEXT_ID = "ARG_NEGATIVE_BUTTON_TEXT_ID";

    /**
     * Constructs a new instance with default values
     *
     * @return new dialog fragment with default values
     */
    public static final TimeRepeatDialogFragment newInstance() {
        // newInstance always sets all three arguments, so the defaults in onCreateDialog apply
        // only to instances created some other way.
        TimeRepeatDialogFragment dialog = new TimeRepeatDialogFragment();

        // Create args
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_TEXT_ID, R.string.ama_repeat_selector_title);
        args.putInt(ARG_POSITIVE_BUTTON_TEXT_ID, R.string.ama_repeat_selector_positive);
        args.putInt(ARG_NEGATIVE_BUTTON_TEXT_ID, R.string.ama_repeat_selector_negative);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Set in onAttach; onCreateDialog, onCancel and onClick all call it without a null check.
     */
    private TimeRepeatSelectionListener listener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assign of various ids for the dialog
        int titleResId;
        int positiveResId;
        int negativeResId;
        // With arguments present, a missing key reads as 0, and for the negative button 0 means no
        // button.
        if (getArguments() != null) {
            titleResId = getArguments().getInt(ARG_TITLE_TEXT_ID);
            positiveResId = getArguments().getInt(ARG_POSITIVE_BUTTON_TEXT_ID);
            negativeResId = getArguments().getInt(ARG_NEGATIVE_BUTTON_TEXT_ID);
        } else {
            // Assign a set of defaults
            titleResId = R.string.cd_are_you_sure;
            positiveResId = R.string.cd_positive;
            negativeResId = R.string.cd_negative;
        }

        // The items are read once, and the click callback below uses this same list, so the dialog
        // indexes match the list indexes.
        final List<T> items = listener.getItems();

        // Sync up items + selects
        String[] displayItems = new String[items.size()];
        // Both arrays have the list's length, so index i describes the same item in each of them.
        boolean[] checkedItems = new boolean[items.size()];
        {
            // The counter is scoped to this block so it cannot leak into the code below.
            int index = 0;
            for (T item : items) {
                displayItems[index] = item.getName();
                checkedItems[index] = item.isSelected();
                index++;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // which is the index of the clicked row in displayItems, and therefore also in items.
        builder.setTitle(titleResId).setPositiveButton(positiveResId, this).setMultiChoiceItems(displayItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Update the selected state of the proper item
                items.get(which).setSelected(isChecked);
            }
        });

        // A zero id leaves the dialog with only the positive button.
        if (negativeResId != 0) {
            builder.setNegativeButton(negativeResId, this);
        }

        AlertDialog dialog = builder.create();
        // A cancelable dialog can be dismissed with back or an outside tap, which reaches onCancel
        // and reports it as cancelled.
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Any host activity that does not implement the listener fails here, at attach time
            // rather than later when the dialog is built.
            this.listener = (TimeRepeatSelectionListener) activity;
        } catch (ClassCastException e) {
            // The exception is thrown again with a message naming the activity and the interface
            // it lacks.
            throw new ClassCastException(activity.toString() + " must implement " + TimeRepeatSelectionListener.class.getSimpleName());
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling is reported the same way as pressing the negative button.
        listener.onCancelled();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Other buttons, such as a neutral one, are ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                listener.onConfirmed();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                listener.onCancelled();
                break;
        }
    }
}
