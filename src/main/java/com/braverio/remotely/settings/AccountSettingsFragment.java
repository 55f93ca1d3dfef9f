/*
 * Edits a resident's phone numbers and notification choices. The host activity is captured in
 * onAttach. onCreateView then finds the views, gives each phone field a validator that runs again
 * on every edit, and calls refresh to copy the host's Resident into the form. When the activity
 * saves, it calls isValid, then collectInput to write the form back into the Resident, and later
 * showSuccess or showError. The phone validators are kept as view tags, so validateAll and isValid
 * reach them through ValidatorTags rather than through a list of their own.
 */
package com.braverio.remotely.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseSupportFragment;
import com.braverio.remotely.common.TextFormatUtils;
import com.braverio.remotely.common.ui.ScrollHelper;
import com.braverio.remotely.commons.ui.KeyboardHelper;
import com.braverio.remotely.resident.NotificationPreferences;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentInfo;

import java.util.ArrayList;
import java.util.Arrays;

public final class AccountSettingsFragment extends BaseSupportFragment implements SettingsPage<Resident>
{
	/**
	 * Implemented by the hosting activity; onAttach throws a ClassCastException naming the
	 * activity if it does not implement this.
	 */
	public interface ResidentHost
	{
		Resident getResident();
	}

	private TextView emailView;
	private CompoundButton voiceCheckBox;
	private CompoundButton emailCheckBox;
	private CompoundButton smsCheckBox;

	private ScrollView scrollView;
	private TextView successView;
	private TextView errorView;

	/**
	 * Three phone inputs, index 0 being the primary. They are filled in onCreateView, and the
	 * other methods read them, so the view must exist before those methods are called.
	 */
	private EditText[] phoneFields = new EditText[3];
	private ResidentHost host;

	@Override
	public final Fragment getFragment()
	{
		return this;
	}

	/**
	 * Replaces the resident's NotificationPreferences with a new object built from the check boxes
	 * and overwrites all three phone slots.
	 */
	@Override
	public void collectInput(Resident resident)
	{
		//Notification Preferences
		NotificationPreferences prefs = new NotificationPreferences();
		prefs.notifyByEmail = emailCheckBox.isChecked();
		prefs.notifyBySms = smsCheckBox.isChecked();
		prefs.notifyByVoice = voiceCheckBox.isChecked();

		//Phone Numbers
		String[] phoneInputs = new String[3];
		phoneInputs[0] = TextFormatUtils.getTextOrNull(phoneFields[0]);
		phoneInputs[1] = TextFormatUtils.getTextOrNull(phoneFields[1]);
		phoneInputs[2] = TextFormatUtils.getTextOrNull(phoneFields[2]);
		ResidentInfo info = resident.mResidentInfo;
		// The list always holds exactly three entries, null ones included. The switch below
		// therefore always enters at case 3 and falls through, copying slot i into the matching
		// phone field.
		ArrayList<String> phones = new ArrayList<>(Arrays.asList(phoneInputs));
		info.phone = null;
		info.phone2 = null;
		info.phone3 = null;

		switch (phones.size())
		{
			case 3:
				info.phone3 = phones.get(2);
			case 2:
				info.phone2 = phones.get(1);
			case 1:
				info.phone = phones.get(0);
		}

		resident.mNotificationPreferences = prefs;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// The cast happens here so that the host exists before onCreateView calls refresh.
			host = ((ResidentHost)activity);
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()
								+ " must implement "
								+ ResidentHost.class.getSimpleName());
		}
	}

	@Override
	public final void refresh()
	{
		// Does nothing until the host has a resident; SettingsActivity calls this again when its
		// fetch of the resident succeeds.
		if (host != null && host.getResident() != null)
		{
			Resident resident = host.getResident();
			ResidentInfo info = resident.mResidentInfo;
			EditText[] fields = phoneFields;
			ArrayList<String> phones = info.getPhoneNumbers();
			for (int i = 0; i < fields.length; ++i)
			{
				TextView phoneField = fields[i];
				// Fields past the end of the resident's list get null, so with two stored numbers
				// the third field receives formatPhoneNumber(null).
				String phone = (i < phones.size()) ? phones.get(i) : null;
				phoneField.setText(TextFormatUtils.formatPhoneNumber(phone));
			}

			emailView.setText(info.email);
			// The check boxes keep their current state when the resident has no preferences yet.
			if (resident.mNotificationPreferences != null)
			{
				voiceCheckBox.setChecked(resident.mNotificationPreferences.notifyByVoice);
				emailCheckBox.setChecked(resident.mNotificationPreferences.notifyByEmail);
				smsCheckBox.setChecked(resident.mNotificationPreferences.notifyBySms);
			}

			// Runs every validator again so the error marks match the numbers just loaded.
			validateAll(phoneFields);
		}
	}

	/**
	 * Relies on every field carrying a validator tag from onCreateView; a field without one would
	 * yield a null validator here.
	 */
	private static void validateAll(EditText[] fields)
	{
		for (EditText field : fields)
		{
			FieldValidator validator = ValidatorTags.getValidator(field);
			validator.validate(field);
		}
	}

	@Override
	public final void showSuccess()
	{
		successView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		hideKeyboardAndScroll();
	}

	@Override
	public final void showError()
	{
		successView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		hideKeyboardAndScroll();
	}

	@Override
	public final int getTitleResId() { return R.string.al_settings_text; }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.settings_account_fragment, container, false);
		phoneFields[0] = (EditText) view.findViewById(R.id.saf_phone1_id);
		phoneFields[1] = (EditText) view.findViewById(R.id.saf_phone2_id);
		phoneFields[2] = (EditText) view.findViewById(R.id.saf_phone3_id);
		for (int i = 0; i < phoneFields.length; ++i)
		{
			final EditText text = phoneFields[i];
			final FieldValidator validator;
			if (i == 0) // Primary phone number is required.
			{
				validator = new CompositeValidator(new RequiredValidator(getString(R.string.saf_empty_phone_text)),
												   new PhoneValidator(getString(R.string.saf_incorrect_phone_text)));
			}
			else // Secondary phone numbers are optional, but still need to be valid if provided.
			{
				validator = new PhoneValidator(getString(R.string.saf_incorrect_phone_text));
			}

			// Stored under TAG_VALIDATOR_ID so validateAll and isValid reach this same validator
			// instance later.
			text.setTag(R.id.TAG_VALIDATOR_ID, validator);
			// Validates again after each edit, so error marks update live as the user types.
			text.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{

				}

				@Override
				public void afterTextChanged(Editable s)
				{
					validator.validate(text);
				}
			});
			// PhoneValidator strips separators before counting, so the spaces and dashes this
			// formatter inserts do not change whether a field is valid.
			text.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
			// Validates once at creation, so an empty primary field is marked before the user
			// types anything.
			validator.validate(text);
		}

		emailView = (TextView)view.findViewById(R.id.email);
		voiceCheckBox = (CompoundButton)view.findViewById(R.id.prefs_voice);
		emailCheckBox = (CompoundButton)view.findViewById(R.id.prefs_email);
		smsCheckBox = (CompoundButton)view.findViewById(R.id.prefs_sms);

		successView = (TextView)view.findViewById(R.id.update_success);
		errorView = (TextView)view.findViewById(R.id.update_error);
		scrollView = (ScrollView)view.findViewById(R.id.parent_scrollview);

		// Called only after every view field is assigned, because refresh writes to all of them.
		refresh();
		return view;
	}

	@Override
	public final boolean isValid()
	{
		// Validation runs first so each validator's flag reflects the current text; the loop then
		// returns false at the first failing field.
		validateAll(phoneFields);
		for (EditText field : phoneFields)
		{
			FieldValidator validator = ValidatorTags.getValidator(field);
			if (!validator.isValid())
			{
				return false;
			}
		}
		return true;
	}

	private void hideKeyboardAndScroll()
	{
		// Skipped once the fragment is detached, because getActivity would then return null.
		// showSuccess and showError are called from save callbacks that can arrive after the page
		// is gone.
		if (isAdded())
		{
			KeyboardHelper.hideKeyboard(getActivity(), phoneFields[0]);
			ScrollHelper.scrollToBottom(scrollView, this);
		}
	}
}
