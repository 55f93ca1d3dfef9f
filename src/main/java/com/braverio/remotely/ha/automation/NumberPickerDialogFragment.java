/*
 * Dialog fragment that lets the user pick an integer within a range and reports the result to its
 * host activity. newInstance packs the range, the start value and the string ids for the title and
 * buttons into the fragment arguments, and onCreateDialog reads them back. On Honeycomb and later
 * the content is a centred NumberPicker; on older systems it is a numeric EditText. onAttach binds
 * the host as a ValueDialogListener, and onClick later reads the stored content view and calls
 * that listener.
 */
package com.braverio.remotely.ha.automation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.braverio.remotely.R;
import com.braverio.remotely.common.TextFormatUtils;

public final class NumberPickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public interface ValueDialogListener {
        public void onValuePicked(int tempPicked);

        public void onCancelled();
    }

    /**
     * The keys written here must match the ones onCreateDialog reads. The title and button texts
     * are always the temperature dialog strings, so callers choose only the range and the start
     * value.
     */
    public static final NumberPickerDialogFragment newInstance(int minValue, int maxValue, int curValue) {
        NumberPickerDialogFragment df = new NumberPickerDialogFragment();

        Bundle args = new Bundle();
        args.putInt("aigfvherrngewwaefa", minValue);
        args.putInt("bdhwoeghwf", maxValue);
        args.putInt("gdosahdosahdsoahd", curValue);
        args.putInt("coiewhgwofhew", R.string.tsa_temperature_dialog_title_text);
        args.putInt("digdiwuehgfwuhw", R.string.tsa_temperature_dialog_positive_text);
        args.putInt("efwiehofwhfeowf", R.string.tsa_temperature_dialog_negative_text);
        args.putInt("fgjewoighwoeihgwo", R.string.tsa_temperature_dialog_neutral_text);
        df.setArguments(args);

        return df;
    }

    private View mContentView;
    private ValueDialogListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int minValue;
        int maxValue;
        int curValue;
        int title;
        int posBtn;
        int negBtn;
        int neuBtn;

        // Without arguments the dialog falls back to generic confirm strings and the range 0 to
        // 100, starting at 0.
        if (getArguments() != null) {
            title = getArguments().getInt("coiewhgwofhew");
            posBtn = getArguments().getInt("digdiwuehgfwuhw");
            negBtn = getArguments().getInt("efwiehofwhfeowf");
            neuBtn = getArguments().getInt("fgjewoighwoeihgwo");
            minValue = getArguments().getInt("aigfvherrngewwaefa");
            maxValue = getArguments().getInt("bdhwoeghwf");
            curValue = getArguments().getInt("gdosahdosahdsoahd");
        } else {
            title = R.string.cd_are_you_sure;
            posBtn = R.string.cd_positive;
            negBtn = R.string.cd_negative;
            neuBtn = R.string.cd_neutral;

            minValue = 0;
            maxValue = 100;
            curValue = 0;
        }

        final Context context = getActivity();
        View contentView;

        // NumberPicker needs Honeycomb, so older systems get a plain numeric text field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Resources res = context.getResources();
            NumberPicker np = new NumberPicker(context);
            np.setMinValue(minValue);
            np.setMaxValue(maxValue);
            np.setValue(curValue);
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // the value changes only through the picker's own controls.
            np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            NumberPicker.Formatter f = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // Each value is shown as the plain string of TextFormatUtils.getStyledText for
                    // that number.
                    return TextFormatUtils.getStyledText(res, value).toString();
                }
            };
            np.setFormatter(f);
            // The tag is how onClick finds the picker again inside the wrapping RelativeLayout.
            np.setTag("fdshfiwuehiufwhwf");

            RelativeLayout layout = new RelativeLayout(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layout.addView(np, lp);

            contentView = layout;

        } else {
            EditText et = new EditText(context);
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            et.setText(String.valueOf(curValue));

            contentView = et;
        }

        // Kept in a field because onClick has only the dialog, not this view, to read the value
        // from.
        mContentView = contentView;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
               .setPositiveButton(posBtn, this)
               .setView(mContentView);
        // A zero id leaves that button out. Both newInstance and the fallback pass real resource
        // ids, so in practice both buttons are shown.
        if (negBtn != 0) {
            builder.setNegativeButton(negBtn, this);
        }
        if (neuBtn != 0) {
            builder.setNeutralButton(neuBtn, this);
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);

        return alertDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement ValueDialogListener. Otherwise the cast fails and
            // is rethrown with a message naming the activity. onClick uses this listener, so
            // clicks rely on the fragment having been attached.
            mListener = (ValueDialogListener)activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString() + " must implement " + ValueDialogListener.class.getSimpleName());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling with back or an outside touch ends here and reaches no listener method. Only
        // the neutral button calls onCancelled.
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button reports a value, the neutral button reports a cancel, and the
        // negative button matches no case, so it does nothing beyond closing the dialog.
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:{
            int value;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // With a range of 16 to 30 and a start of 21, moving the picker to 23 and pressing
                // the positive button calls onValuePicked(23).
                value = ((NumberPicker)mContentView.findViewWithTag("fdshfiwuehiufwhwf")).getValue();
            } else {
                try {
                    // On the text-field path the typed string is parsed as is, so "23" yields 23.
                    value = Integer.parseInt(((EditText)mContentView).getText().toString());
                } catch (NumberFormatException e) {
                    // An empty or overlong number picks nothing, as the negative button does.
                    break;
                }
            }

            mListener.onValuePicked(value);
            break;
        }

        case DialogInterface.BUTTON_NEUTRAL:{
            mListener.onCancelled();
            break;
        }
        }
    }
}
