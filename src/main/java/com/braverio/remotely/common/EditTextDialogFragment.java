/*
 * Shows an AlertDialog holding one EditText and hands the entered text back to the hosting
 * activity through EditTextDialogListener. newInstance stores resource ids, the default text, the
 * input type, the question color and a length limit in the arguments. onCreateDialog reads them,
 * lets saved state override the text, configures the field, and ties the positive button's enabled
 * state to the text being non-blank. onSaveInstanceState keeps the typed text across recreation,
 * and onClick and onCancel report a confirmation or a cancellation; the negative button and a
 * cancel both call onCancelled.
 */
package com.braverio.remotely.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ui.ViewUtils;

/**
 * Edit text dialog fragment.
 *
 */
public final class EditTextDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String ARG_TITLE = "asdah";
    private static final String ARG_QUESTION = "bdsao";
    private static final String ARG_EDIT_TEXT_DEFAULT = "cgfir";
    private static final String ARG_POSITIVE_BUTTON = "dasof";
    private static final String ARG_NEGATIVE_BUTTON = "eewgf";
    private static final String ARG_INPUTTYPE = "fdafd";
    private static final String ARG_TEXT_COLOR = "gsada";
    private static final String ARG_MAX_LENGHT = "hdsad";
    private static final String SAVED_ARG_EDIT_TEXT = "ijdsa";

    /**
     * Bound in onAttach; every result path calls it, so it must be set before any click or cancel.
     */
    private EditTextDialogListener listener;
    /**
     * Created in onCreateDialog and read later by the listeners, onSaveInstanceState and onClick.
     */
    private EditText input;

    /**
     * Creates an edit text dialog fragment instance.
     *
     * @param title title of this dialog.
     * @param question question text.
     * @param inputText The default text to put as default in the field.
     * @param positiveButton positive button text.
     * @param negativeButton negative button text.
     * @param inputType The inputType for the input field.
     * @param textColor The text color for the question text view.
     * @param maxLength The max length allowed for the input.
     * @return edit text dialog fragment.
     */
    public static final EditTextDialogFragment newInstance(int title, int question, String inputText, int positiveButton, int negativeButton, int inputType,
            int textColor, int maxLength) {
        EditTextDialogFragment f = new EditTextDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_QUESTION, question);
        args.putString(ARG_EDIT_TEXT_DEFAULT, inputText);
        args.putInt(ARG_POSITIVE_BUTTON, positiveButton);
        args.putInt(ARG_NEGATIVE_BUTTON, negativeButton);
        args.putInt(ARG_INPUTTYPE, inputType);
        args.putInt(ARG_TEXT_COLOR, textColor);
        args.putInt(ARG_MAX_LENGHT, maxLength);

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
        // Defaults used only without arguments; with arguments, absent keys read as 0 or null, and
        // a 0 id switches the matching part off.
        int titleId = R.string.cd_are_you_sure;
        int questionId = 0;
        int positiveButtonId = R.string.cd_positive;
        int negativeButtonId = R.string.cd_positive;
        String inputTextValue = "";
        int textColor = 0;
        int inputType = 0;
        int maxLength = 0;

        if (getArguments() != null) {
            titleId = getArguments().getInt(ARG_TITLE);
            questionId = getArguments().getInt(ARG_QUESTION);
            inputTextValue = getArguments().getString(ARG_EDIT_TEXT_DEFAULT);
            positiveButtonId = getArguments().getInt(ARG_POSITIVE_BUTTON);
            negativeButtonId = getArguments().getInt(ARG_NEGATIVE_BUTTON);
            inputType = getArguments().getInt(ARG_INPUTTYPE, 0);
            textColor = getArguments().getInt(ARG_TEXT_COLOR, 0);
            maxLength = getArguments().getInt(ARG_MAX_LENGHT, 0);
        }

        // Text saved in onSaveInstanceState wins over the default from the arguments, so a
        // rotation keeps what the user typed.
        if (savedInstanceState != null) {
            inputTextValue = savedInstanceState.getString(SAVED_ARG_EDIT_TEXT);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setPositiveButton(positiveButtonId, this);

        // This value does not last: dialog.setCancelable(true) below runs on the created dialog,
        // so the dialog ends up cancelable.
        builder.setCancelable(false);

        if (titleId != 0) {
            builder.setTitle(titleId);
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.edit_text_dialog_fragment, null, false);

        input = (EditText) dialogView.findViewById(R.id.etdf_edit_text_id);
        // Any non-zero input type also masks the text with PasswordTransformationMethod; 0 keeps
        // the layout's own input type and plain display.
        if (inputType != 0) {
            input.setInputType(inputType);
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if (maxLength != 0) {
            // setFilters replaces the field's filter list with a single LengthFilter, which cuts
            // typed or pasted text at maxLength characters; 0 leaves the field unlimited.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            input.setFilters(FilterArray);
        }

        if (questionId != 0) {
            TextView question = (TextView) dialogView.findViewById(R.id.etdf_question_text_id);
            question.setText(questionId);
            if (textColor != 0) {
                // textColor is a color resource id, resolved here; 0 keeps the layout's color.
                question.setTextColor(getResources().getColor(textColor));
            }
            // The question view is shown only when a question id is given.
            ViewUtils.setVisible(question, true);
        }
        input.setText(inputTextValue);
        // Puts the cursor after the initial text, for example at index 5 for a five-character
        // default.
        input.setSelection(input.getText().length());

        builder.setView(dialogView);

        if (negativeButtonId != 0) {
            builder.setNegativeButton(negativeButtonId, this);
        }

        // The dialog is created before the listeners below so that they can refer to it and its
        // buttons.
        final AlertDialog dialog = builder.create();

        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Once the field gains focus, the window is asked to keep the soft keyboard
                    // open.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the positive button only for text with at least one non-whitespace
                // character, so "  " disables it while " a" enables it.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled((s != null && !org.apache.commons.lang3.StringUtils.isBlank(s.toString()) && s.length() > 0) ? true : false);
            }
        });

        dialog.setCancelable(true);

        // The watcher was added after setText, so it never ran for the initial text; onShow
        // applies the same rule once the dialog and its buttons exist.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                        (input.getText() != null && !org.apache.commons.lang3.StringUtils.isBlank(input.getText().toString()) && input.getText().length() > 0) ? true : false);
            }
        });

        return dialog;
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
            // The host activity must implement EditTextDialogListener; otherwise attaching fails
            // with a ClassCastException naming it.
            listener = (EditTextDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + EditTextDialogListener.class.getSimpleName());
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.DialogFragment#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current text under the key that onCreateDialog reads back from
        // savedInstanceState.
        outState.putString(SAVED_ARG_EDIT_TEXT, input.getText().toString());
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.DialogFragment#onCancel(android.content.DialogInterface)
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel calls onCancelled, the same call the negative button makes.
        listener.onCancelled(this);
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
                // The positive button passes the text, after StringUtils.trim, to the listener.
                listener.onTextConfirmed(this, org.apache.commons.lang3.StringUtils.trim(input.getText().toString()));
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // Negative goes to onCancelled, so the host cannot tell a negative click from a
                // back press.
                listener.onCancelled(this);
                break;

            default:
                break;
        }
    }

    /**
     * Text callback.
     *
     */
    public interface EditTextDialogListener {

        /**
         * Edit text confirmed, gives the edited text to the Activity.
         *
         * @param fragment Reference to the dialog.
         * @param text The edited text.
         */
        void onTextConfirmed(DialogFragment fragment, String text);

        /**
         * Edit text cancelled.
         *
         * @param dialog Reference to the dialog.
         */
        void onCancelled(DialogFragment dialog);
    }
}
