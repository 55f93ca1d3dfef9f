/*
 * Subclass of SettingsActivity whose onCreate fills the inherited fields with helpers and the
 * resident manager and reads the page choice from the intent or saved state. Only then does it run
 * the base onCreate. It also builds the options menu and handles its items. Update validates the
 * current page, copies its input into the resident and saves it. Sign-out opens a confirmation
 * dialog whose positive button SettingsActivity handles. IntentBuilder puts the page choice under
 * the same extra key that loadExtras reads.
 */
package com.braverio.remotely.settings;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.braverio.remotely.R;
import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentManagerSingleton;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_
		extends SettingsActivity
		implements HasViews
{

	/**
	 * Receives view hooks registered during onCreate and notifies them each time a content view is
	 * set.
	 */
	private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

	@Override
	public View findViewById(int id)
	{
		return super.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The notifier is swapped in only for the duration of onCreate and then restored, so hooks
		// registered during creation go to this activity's helper.
		OnViewChangedNotifier previousViewHooks = OnViewChangedNotifier.replaceNotifier(injectionHelper);
		loader = NavigationDrawerHelperBean.create(this);
		residentManager = ResidentManagerSingleton.getInstance(this);
		fragmentController = FragmentNavigatorBean.create(this);
		residentRequest = ResidentManagerSingleton.getInstance(this);
		// Saved state is read after the intent, so after recreation it takes precedence over the
		// extra.
		loadExtras();
		if (savedInstanceState != null)
		{
			navigationItem = ((NavigationItems)(savedInstanceState.getSerializable("mMenuItem")));
		}
		// Called last because the base onCreate switches on navigationItem and uses the fields
		// assigned above.
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewHooks);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		injectionHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		injectionHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		injectionHelper.notifyViewChanged(this);
	}

	public static IntentBuilder createIntentBuilder(Context context)
	{
		return new IntentBuilder(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Below ECLAIR the back key is routed to onBackPressed by hand; requiring a repeat count
		// of zero stops a held key from firing it again.
		if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0))
		{
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.settings_activity_menu, menu);
		// Kept for onPrepareOptionsMenu, which hides this item during a save.
		updateMenuItem = menu.findItem(R.id.menu_update);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = (item.getItemId());
		// The base class gets the first chance to handle the item.
		if (super.onOptionsItemSelected(item))
		{
			return true;
		}
		else if (id == R.id.menu_update)
		{
			final SettingsPage page = (SettingsPage)fragmentController.getCurrentContent().getFragment();
			// While a save is running, further taps on update do nothing but still return true.
			if (!updating)
			{
				// The flag, menu rebuild and progress indicator are set before validation;
				// resetUpdateState undoes them for an invalid page or when the save callback
				// returns.
				updating = true;
				invalidateOptionsMenu();
				setProgressBarIndeterminateVisibility(true);

				// SettingsPage is used as a raw type, so the argument to collectInput is not
				// checked at compile time. Each branch passes the type its page declares:
				// ResidentInfo here, and the whole Resident for the account page.
				if (page instanceof PersonalSettingsFragment)
				{
					if (!page.isValid())
					{
						page.showError();
						resetUpdateState();
					}
					else
					{
						Resident resident = residentManager.getResident();
						page.collectInput(resident.mResidentInfo);
						residentManager.saveResident(resident, createResponseCallback(page));
					}
				}
				else if (page instanceof AccountSettingsFragment)
				{
					if (!page.isValid())
					{
						page.showError();
						resetUpdateState();
					}
					else
					{
						Resident resident = residentManager.getResident();
						page.collectInput(resident);
						residentManager.saveResident(resident, createResponseCallback(page));
					}

				}
			}

			return true;
		}
		else if (id == R.id.menu_sign_out)
		{
			// This tag must match the case in onConfirmDialogPositiveClicked or sign-out does nothing.
			DialogHelper.showCancelableDialog(getSupportFragmentManager(),
										  R.string.sa_sign_out_title_text,
										  R.string.sa_sign_out_body_text,
										  R.string.sa_sign_out_positive_button_text,
										  R.string.sa_sign_out_negative_button_text,
										  "bidsahfoewhgowhogwhoirewg");


			return true;
		}
		return false;
	}

	/**
	 * Reads the page choice from the intent; if the extra is missing, navigationItem keeps its
	 * current value.
	 */
	private void loadExtras()
	{
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null)
		{
			if (extras_.containsKey("mMenuItem"))
			{
				navigationItem = ((NavigationItems)(extras_.getSerializable("mMenuItem")));
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent)
	{
		super.setIntent(newIntent);
		// Reading the extras again keeps navigationItem in step with the new intent.
		loadExtras();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// Stored under the same key that onCreate reads back after recreation.
		savedInstanceState.putSerializable("mMenuItem", (navigationItem));
	}

	public static final class IntentBuilder
			extends ActivityIntentBuilder<IntentBuilder>
	{

		private android.support.v4.app.Fragment fragmentSupport_;
		private Fragment fragment_;

		public IntentBuilder(Context context)
		{
			super(context, SettingsActivity_.class);
		}

		@Override
		public void startForResult(int requestCode)
		{
			// When a fragment is held, the activity is started through it so that fragment
			// receives the result; otherwise the base builder starts it from the context.
			if (fragmentSupport_!= null)
			{
				fragmentSupport_.startActivityForResult(intent, requestCode);
			}
			else if (fragment_ != null)
			{
				fragment_.startActivityForResult(intent, requestCode);
			}
			else
			{
				super.startForResult(requestCode);
			}
		}

		public IntentBuilder withMenuItem(NavigationItems value)
		{
			// Uses the key that loadExtras and onSaveInstanceState also use.
			return super.extra("mMenuItem", value);
		}
	}
}
