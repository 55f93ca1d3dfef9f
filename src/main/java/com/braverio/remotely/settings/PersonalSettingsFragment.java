/*
 * Edits a resident's name, birthday, gender and number of children and pets. onAttach captures the
 * host activity. onCreateView binds the views, builds one spinner adapter for both counts, and
 * calls refresh to fill the form from the host's Resident. Tapping the birthday button asks the
 * host to show a date picker; the host stores the picked date and calls refresh, which puts the
 * date into the button's text and tag. On save, the activity checks isValid, then collectInput
 * copies the form into the ResidentInfo, reading the birthday back from that tag.
 */
package com.braverio.remotely.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseSupportFragment;
import com.braverio.remotely.common.TextFormatUtils;
import com.braverio.remotely.common.ui.ScrollHelper;
import com.braverio.remotely.commons.ui.KeyboardHelper;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentInfo;

import org.joda.time.DateTime;

public final class PersonalSettingsFragment
		extends BaseSupportFragment
		implements View.OnClickListener, SettingsPage<ResidentInfo>
{
	/**
	 * Implemented by the hosting activity; onClick calls showBirthdayPicker when the birthday
	 * button is tapped.
	 */
	public interface PersonalHost
	{
		void showBirthdayPicker();

		Resident getResident();
	}

	private EditText firstNameView;
	private EditText lastNameView;
	private Button birthdayButton;

	private Spinner childrenSpinner;
	private Spinner petsSpinner;
	/**
	 * One adapter is shared by both spinners, so they offer the same list.
	 */
	private ArrayAdapter<CharSequence> spinnerAdapter;

	private RadioButton maleButton;
	private RadioButton femaleButton;

	private ScrollView scrollView;
	private TextView successView;
	private TextView errorView;

	private PersonalHost host;

	@Override
	public final Fragment getFragment()
	{
		return this;
	}

	/**
	 * Writes every field except gender unconditionally.
	 */
	@Override
	public final void collectInput(ResidentInfo info)
	{
		//Name
		info.firstName = firstNameView.getText().toString();
		info.lastName = lastNameView.getText().toString();

		//Pets & Children
		info.pets = petsSpinner.getSelectedItemPosition();
		// The selected position index is stored as the count, matching refresh, which selects the
		// stored count as a position. The birthday comes from the button's tag, which is null if
		// refresh never found a birthday to set.
		info.children = childrenSpinner.getSelectedItemPosition();

		//Birthday
		info.birthday = (DateTime) birthdayButton.getTag();

		//Gender (with neither button checked the resident's gender is kept)
		if (maleButton.isChecked())
		{
			// Stores the enum's symbol, the same text that refresh compares against.
			info.gender = Genders.Male.mSymbol;
		}
		else if (femaleButton.isChecked())
		{
			info.gender = Genders.Female.mSymbol;
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// Captured here so refresh can reach the resident when onCreateView runs.
			host = ((PersonalHost)activity);
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()
											+ " must implement "
											+ PersonalHost.class.getSimpleName());
		}
	}

	@Override
	public final void refresh()
	{
		// Also called by the activity after the resident is fetched and after a new birthday is
		// picked.
		if (host != null && host.getResident() != null)
		{
			ResidentInfo info = host.getResident().mResidentInfo;

			firstNameView.setText(info.firstName);
			lastNameView.setText(info.lastName);
			if (info.birthday != null)
			{
				// Shows the full month name and a two-digit day, with no year.
				birthdayButton.setText(info.birthday.toString("MMMM dd"));
				// The tag holds the full DateTime that collectInput reads back. When there is no
				// birthday, both text and tag keep their earlier values.
				birthdayButton.setTag(info.birthday);
			}

			//Set up listeners
			birthdayButton.setOnClickListener(this);

			//Set up Children and Pets
			childrenSpinner.setAdapter(spinnerAdapter);
			petsSpinner.setAdapter(spinnerAdapter);

			childrenSpinner.setSelection(info.children);
			// The gender buttons are only ever checked here, never unchecked; a gender matching
			// neither symbol leaves both buttons unchanged.
			petsSpinner.setSelection(info.pets);

			//Set up Gender
			if(Genders.Male.mSymbol.equals(info.gender))
				maleButton.setChecked(true);
			else if (Genders.Female.mSymbol.equals(info.gender))
				femaleButton.setChecked(true);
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
	public final int getTitleResId() { return R.string.al_profile_text; }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.settings_personal_fragment, container, false);

		//Name
		firstNameView = (EditText) view.findViewById(R.id.first_name);
		lastNameView = (EditText) view.findViewById(R.id.last_name);

		//Birthday picker.
		birthdayButton = (Button) view.findViewById(R.id.birthday);

		//Children/Pets
		childrenSpinner = (Spinner) view.findViewById(R.id.children);
		petsSpinner = (Spinner) view.findViewById(R.id.pets);

		maleButton = (RadioButton) view.findViewById(R.id.male);
		femaleButton = (RadioButton) view.findViewById(R.id.female);

		scrollView = (ScrollView) view.findViewById(R.id.parent_scrollview);
		successView = (TextView) view.findViewById(R.id.update_success);
		errorView = (TextView) view.findViewById(R.id.update_error);

		// Created before refresh, which attaches this adapter to both spinners.
		spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),R.array.settings_number_array,
														 android.R.layout.simple_spinner_item);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Must run after all views and the adapter exist.
		refresh();

		return view;
	}

	@Override
	public final boolean isValid()
	{
		// Only the two name fields are required; birthday, gender and the counts are not checked.
		return !TextFormatUtils.isEmpty(firstNameView) && !TextFormatUtils.isEmpty(lastNameView);
	}

	private void hideKeyboardAndScroll()
	{
		// Skipped when detached, because getActivity would return null for callbacks that arrive
		// late.
		if (isAdded())
		{
			KeyboardHelper.hideKeyboard(getActivity(), firstNameView);
			ScrollHelper.scrollToBottom(scrollView, this);
		}
	}

	@Override
	public final void onClick(View view)
	{
		// Only the birthday button is registered with this listener, by refresh.
		switch (view.getId())
		{
			case R.id.birthday:
			{
				if (host != null)
				{
					host.showBirthdayPicker();
				}

				break;
			}

			default:
				break;
		}
	}
}
