/*
 * A numeric entry dialog for editing a key code, which reports its outcome through the activity's
 * EditTextDialogListener. newInstance stores the title, initial text and button labels in the
 * arguments, and onCreateDialog builds an AlertDialog from them. Saving is disabled while fewer
 * than four digits are entered. The typed text survives recreation through onSaveInstanceState.
 * onAttach must find the listener on the activity before any button or cancel callback can run.
 */
package com.braverio.remotely.ha.device.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.EditTextDialogFragment;
import com.braverio.remotely.commons.ui.ViewUtils;

public final class KeyCodeEditDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
	/**
	 * Keys for the arguments and saved state; they only need to differ from each other within this
	 * fragment's bundles.
	 */
	private static final String KEY_TITLE_RES_ID = "asdah";
	private static final String KEY_QUESTION_RES_ID = "bdsao";
	private static final String KEY_EDIT_TEXT = "cgfir";
	private static final String KEY_POS_BTN_TEXT = "dasof";
	private static final String KEY_NEG_BTN_TEXT = "eewgf";
	private EditTextDialogFragment.EditTextDialogListener listener;
	private EditText editText;
	private static final String KEY_EDIT_TEXT_VAL = "hdsha";
	private TextView questionView;

	public static final KeyCodeEditDialogFragment newInstance(String initialText) {
		KeyCodeEditDialogFragment fragment = new KeyCodeEditDialogFragment();

		Bundle args = new Bundle();
		args.putInt(KEY_TITLE_RES_ID, R.string.kca_edit_key_code_dialog_title_text);
		args.putInt(KEY_QUESTION_RES_ID, 0);
		args.putString(KEY_EDIT_TEXT, initialText);
		args.putInt(KEY_POS_BTN_TEXT, R.string.kca_edit_key_code_dialog_save_button_text);
		args.putInt(KEY_NEG_BTN_TEXT, R.string.kca_edit_key_code_dialog_cancel_button_text);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		int titleResId;
		int positiveButtonTextResId;
		int negativeButtonTextResId;
		// Stays empty only when there are no arguments; otherwise it is replaced by the argument's
		// string, which may be null.
		String initialText = "";

		if (getArguments() == null) {
			negativeButtonTextResId = R.string.cd_positive;
			positiveButtonTextResId = R.string.cd_positive;
			titleResId = R.string.cd_are_you_sure;
		} else {
			titleResId = getArguments().getInt(KEY_TITLE_RES_ID);
			// Read but not used by this dialog
			getArguments().getInt(KEY_QUESTION_RES_ID);
			initialText = getArguments().getString(KEY_EDIT_TEXT);
			positiveButtonTextResId = getArguments().getInt(KEY_POS_BTN_TEXT);
			negativeButtonTextResId = getArguments().getInt(KEY_NEG_BTN_TEXT);
		}

		if (savedInstanceState != null) {
			// After recreation, the saved text takes priority over the argument text.
			initialText = savedInstanceState.getString(KEY_EDIT_TEXT_VAL);
		}

		Activity activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setPositiveButton(positiveButtonTextResId, this);

		// A title id of zero leaves the dialog without a title.
		if (titleResId != 0) {
			builder.setTitle(titleResId);
		}

		View fragmentView = activity.getLayoutInflater().inflate(R.layout.keycode_edit_text_dialog_fragment, null, false);
		this.editText = ((EditText) fragmentView.findViewById(R.id.ketdf_edit_text_id));
		// The number input class brings up a numeric keyboard.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);

		if (initialText != null) {
			this.questionView = ((TextView) fragmentView.findViewById(R.id.ketdf_question_text_id));
			this.questionView.setText(R.string.kcetdf_key_code_invalid_text);
			ViewUtils.setVisibility(this.questionView, false, 4);
			editText.setText(initialText);
			// Places the cursor after the last character of the initial text.
			editText.setSelection(editText.getText().length());
			builder.setView(fragmentView);
		}

		// A negative button id of zero means no negative button is added.
		if (negativeButtonTextResId != 0) {
			builder.setNegativeButton(negativeButtonTextResId, this);
		}

		// The dialog is created before the listeners are added so they can capture it.
		final AlertDialog dialog = builder.create();

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public final void onFocusChange(View view, boolean focused) {
				if (focused) {
					dialog.getWindow().setSoftInputMode(5);
				}
			}
		});

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence charSequence,
			                                    int start, int count, int after) {
			}

			@Override
			public final void onTextChanged(CharSequence charSequence, int start,
			                                int before, int count) {
			}

			@Override
			public final void afterTextChanged(Editable editable) {
				Button okButton = dialog.getButton(-1);
				// A key code needs at least four digits
				boolean isValid = editable.length() >= 4;
				ViewUtils.setVisibility(KeyCodeEditDialogFragment.this.questionView, !isValid, 4);
				// This runs only on edits made after the watcher is attached, not for the setText
				// above, so the initial text is not checked when the dialog opens. For example,
				// typing down to 3 digits disables saving, and reaching 4 enables it again.
				okButton.setEnabled(isValid);
			}
		});
		dialog.setCancelable(true);
		return dialog;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// If the cast fails, the exception is rethrown with a message naming the interface the
			// activity must implement.
			this.listener = ((EditTextDialogFragment.EditTextDialogListener) activity);
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString() + " must implement " +
							EditTextDialogFragment.EditTextDialogListener.class
									.getSimpleName());
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Depends on onCreateDialog having already set editText.
		outState.putString(KEY_EDIT_TEXT_VAL, this.editText.getText().toString());
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Both cancelling and the negative button end in onCancelled, so the listener sees a
		// single path for closing without saving.
		this.listener.onCancelled(this);
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		switch (button) {
			case DialogInterface.BUTTON_NEGATIVE:
				this.listener.onCancelled(this);
				break;
			case DialogInterface.BUTTON_POSITIVE:
				// Passes on the raw text; the length rule only controls whether the button is
				// enabled.
				this.listener.onTextConfirmed(this, editText.getText().toString());
				break;
		}

	}
}
