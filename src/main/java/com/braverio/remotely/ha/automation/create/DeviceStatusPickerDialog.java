/*
 * Single-choice dialog that lets the user pick one status from a list supplied by its host
 * activity. The host must implement StatusPickerListener: onAttach stores it, onCreateDialog asks
 * it for statuses to build the row labels, and a positive click asks again and reports the item at
 * the remembered index. The selected index survives recreation through onSaveInstanceState, and
 * the host uses the dialog's fragment tag to decide which list to supply.
 */
package com.braverio.remotely.ha.automation.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.ILabeled;

import java.util.List;

public final class DeviceStatusPickerDialog extends DialogFragment implements DialogInterface.OnClickListener
{
    private static final String SAVED_SELECTED_ITEM_ID = "SAVED_SELECTED_ITEM_ID";

    /**
     * Index into the list returned by getStatuses; it starts at 0, so the first row is
     * preselected, and each row tap updates it.
     */
    private int selectedIndex;

    private StatusPickerListener listener;

    /**
     * Passes the trigger-state title and button texts as arguments, which onCreateDialog reads
     * back by the same keys.
     */
    public static final DeviceStatusPickerDialog newInstance()
    {
        DeviceStatusPickerDialog dialog = new DeviceStatusPickerDialog();
        Bundle args = new Bundle();
        args.putInt("ARG_TITLE_TEXT_ID", R.string.tsf_select_trigger_state_text);
        args.putInt("ARG_POSITIVE_BUTTON_TEXT_ID", R.string.tsf_positive_button_text);
        args.putInt("ARG_NEGATIVE_BUTTON_TEXT_ID", R.string.tsf_negative_button_text);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        int titleTextId;
        int positiveButtonTextId;
        int negativeButtonTextId;
        // Without arguments, generic confirmation texts are used instead.
        if (getArguments() != null)
        {
            titleTextId = getArguments().getInt("ARG_TITLE_TEXT_ID");
            positiveButtonTextId = getArguments().getInt("ARG_POSITIVE_BUTTON_TEXT_ID");
            negativeButtonTextId = getArguments().getInt("ARG_NEGATIVE_BUTTON_TEXT_ID");
        }
        else
        {
            titleTextId = R.string.cd_are_you_sure;
            positiveButtonTextId = R.string.cd_positive;
            negativeButtonTextId = R.string.cd_negative;
        }
        // Labels are taken in list order, so row positions match the indices into the same list
        // when it is fetched again on the positive click.
        final List<ILabeled> statuses = listener.getStatuses(this);
        String[] items = new String[statuses.size()];
        int index = 0;
        for (final ILabeled status : statuses)
        {
            items[index++] = status.getLabel(getResources()).toString();
        }
        // Restores the index chosen before recreation, so the same row is checked again.
        if (savedInstanceState != null)
        {
            selectedIndex = savedInstanceState.getInt(SAVED_SELECTED_ITEM_ID);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(titleTextId)
                .setPositiveButton(positiveButtonTextId, DeviceStatusPickerDialog.this)
                .setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        selectedIndex = which;
                    }
                });
        // A zero resource id means no negative button is added; both buttons use this fragment as
        // listener, but only the positive one acts.
        if (negativeButtonTextId != 0)
        {
            builder.setNegativeButton(negativeButtonTextId,
                    this);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The cast fails at attach time when the host does not implement the listener, and the
            // exception is rethrown with a message naming the activity and the interface.
            listener = (StatusPickerListener) activity;
        }
        catch (final ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement " + StatusPickerListener.class.getSimpleName());
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                final List<ILabeled> statuses = listener.getStatuses(this);
                // Example: with statuses On and Off and the second row tapped, selectedIndex is 1
                // and Off is reported. The host must return a list in the same order as when the
                // dialog was built.
                final ILabeled selected = statuses.get(selectedIndex);
                listener.onStatusSelected(this, selected);
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_SELECTED_ITEM_ID, selectedIndex);
    }

    public interface StatusPickerListener
    {
        List<ILabeled> getStatuses(DialogFragment dialog);

        void onStatusSelected(DialogFragment dialog, ILabeled selected);
    }
}
