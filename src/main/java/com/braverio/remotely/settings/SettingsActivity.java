/*
 * Hosts one settings page, the personal or the account page chosen by navigationItem, and acts as
 * both pages' resident source and as the birthday picker's host. SettingsActivity_ fills its
 * fields before this onCreate runs. On a fresh start it creates the page, starts fetching the
 * resident and refreshes the page when the fetch succeeds; after recreation it reuses the page
 * already shown. SettingsActivity_ drives saving and sets updating. createResponseCallback turns
 * the save result into a refreshed page with a success or error banner and resets the update state
 * in both cases.
 */
package com.braverio.remotely.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuItem;

import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.DatePickerFragment;
import com.braverio.remotely.common.DialogCallbacks;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.commons.account.ApiClient;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentInfo;
import com.braverio.remotely.resident.ResidentService;
import com.braverio.remotely.startup.StartupActivity_;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

@SuppressWarnings("UnusedDeclaration")
public class SettingsActivity
		extends BaseNavigationDrawerActivity
		implements DatePickerFragment.DateSelectedListener,
				   DialogCallbacks,
				   AccountSettingsFragment.ResidentHost,
				   PersonalSettingsFragment.PersonalHost
{

	NavigationItems navigationItem;

	NavigationDrawerHelper loader;

	ResidentService residentManager;

	FragmentNavigator fragmentController;

	ApiClient<ResidentInfo> residentRequest;

	@SuppressWarnings("UnusedDeclaration")
	MenuItem updateMenuItem;
	/**
	 * True while a save is in progress; onPrepareOptionsMenu hides the update item during that
	 * time.
	 */
	@SuppressWarnings("UnusedDeclaration")
	boolean updating = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		loader.prepare();
		navigation = loader;

		SettingsPage page;
		// Only a fresh start builds a page; after recreation the page already shown is taken from
		// fragmentController.
		if (savedInstanceState == null)
		{
			//switch on the type fetched from DI
			switch (navigationItem)
			{
				case Profile:
					page = new PersonalSettingsFragment();
					break;
				default: //default set to account
					page = new AccountSettingsFragment();
					break;
			}

			loader.refreshAdapter();
			final SettingsPage createdPage = page;
			// The fetched value is not used here; the page reads the resident through getResident
			// when refreshed. A fetch error is ignored, and the page keeps whatever its first
			// refresh showed.
			residentManager.fetchResident(new ResponseCallback<Resident>()
			{
				@Override
				public void onSuccess(Resident v)
				{
					createdPage.refresh();
				}

				@Override
				public void onError(ICallbackErrorResponse callbackErrorResponse)
				{
				}
			});

			fragmentController.showContent(page);
		}
		else
		{
			page = (SettingsPage)fragmentController.getCurrentContent();
		}
		setTitle(page.getTitleResId());

		updating = false;

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// updateMenuItem is assigned in SettingsActivity_.onCreateOptionsMenu, which must have run
		// before this.
		updateMenuItem.setVisible(!updating);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected final NavigationItems getNavigationItems()
	{
		return navigationItem;
	}

	@Override
	public final void showBirthdayPicker()
	{
		ResidentInfo info = residentManager.getResident().mResidentInfo;
		// Passes the stored birthday's date, or null when there is none.
		DatePickerFragment newFragment = DatePickerFragment.newInstance(info.birthday != null ? info.birthday
																								  .toLocalDate() : null);
		newFragment.show(getSupportFragmentManager(), "datePicker");
	}

	@Override
	public final void onDateSelected(LocalDate date)
	{
		//Update the birthday
		residentManager.getResident().mResidentInfo.birthday = date.toDateTime(new LocalTime());

		//Refresh the Personal page
		FragmentProvider content = fragmentController.getCurrentContent();
		// The new birthday combines the picked date with the current time of day. Only the
		// personal page shows it, so only that page is refreshed.
		if (content != null && content instanceof PersonalSettingsFragment)
		{
			content.refresh();
		}
	}

	@Override
	public final Resident getResident()
	{
		return residentManager.getResident();
	}

	@Override
	public final void onConfirmDialogNegativeClicked(DialogFragment dialog)
	{
	}

	@Override
	public final void onConfirmDialogPositiveClicked(DialogFragment dialog)
	{
		String tag = dialog.getTag();
		// The tag must equal the one passed to showCancelableDialog for sign-out in SettingsActivity_.
		switch (tag)
		{
			case "bidsahfoewhgowhogwhoirewg":
				// Sign the resident out before leaving, then clear the stack back to startup.
				residentRequest.signOut();
				// CLEAR_TOP removes any activities above the startup screen if it is already in
				// the stack, and finish closes this activity.
				StartupActivity_.builder(this)
								.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.start();
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * Ends a save: hides the progress indicator and rebuilds the menu so the update item shows
	 * again.
	 */
	void resetUpdateState()
	{
		setProgressBarIndeterminateVisibility(false);
		updating = false;
		invalidateOptionsMenu();
	}

	ResponseCallback<Void> createResponseCallback(final SettingsPage page)
	{
		return new ResponseCallback<Void>()
		{
			@Override
			public void onSuccess(Void v)
			{
				resetUpdateState();
				// Refresh runs before showSuccess, so the form shows the saved resident when the
				// banner appears.
				page.refresh();
				page.showSuccess();
			}

			@Override
			public void onError(ICallbackErrorResponse callbackErrorResponse)
			{
				resetUpdateState();
				page.showError();
			}
		};
	}
}
