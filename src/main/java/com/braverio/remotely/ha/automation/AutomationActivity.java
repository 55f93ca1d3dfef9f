/*
 * Screen that lists automations and runs, toggles, edits, deletes and creates them through the
 * automation service. The list fragment reads the activity's state through the AutomationListView
 * methods: isBusy for the loading flag, hasFailed for the last error, and getAutomations for the
 * service's current list. Every service call sets loading and refreshes the content first, and the
 * callbacks clear it afterwards. Deleting an automation, or running an inactive one, first shows a
 * confirmation dialog, keeps the target in a pending field, and sends the action on the positive
 * click, which is routed by the dialog tag.
 */
package com.braverio.remotely.ha.automation;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Toast;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFabContainer;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.CompositeCallbacks;
import com.braverio.remotely.common.DialogCallbacks;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.automation.create.AutomationCreateActivity_;
import com.braverio.remotely.ha.automation.management.AutomationManagementActivity_;
import com.braverio.remotely.ha.automation.management.PageType;
import com.braverio.remotely.ha.client.HomeAutomationApi;

import java.util.ArrayList;

public class AutomationActivity extends BaseNavigationDrawerActivity implements
        View.OnClickListener,
        DialogCallbacks,
        CompositeCallbacks,
        AutomationListView
{
	private static final String LOG_TAG = AutomationActivity.class.getSimpleName();
	
	NavigationDrawerHelper fabController;
	BaseFabContainer fabHost;
	FragmentNavigator contentView;
	
	AutomationBuilderFactory builderFactory;
	HomeAutomationApi automationService;
	
	Boolean reloadRequested = false;
	/**
	 * Holds the last failed call; while it is non-null, hasFailed is true, the add button is
	 * hidden and retry has something to replay. A successful save or run clears it.
	 */
	ICallbackErrorResponse errorResponse;
	boolean loading;
	/**
	 * These keep the target of a confirmation dialog between showing it and the positive click; a
	 * negative click leaves them as they are until they are overwritten.
	 */
	IAutomation pendingDelete;
	IAutomation pendingRun;
    NavigationItems navigationItem;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout helper must be attached before prepare, and the prepared controller is then
		// used as the drawer navigation.
		fabController.layoutHelper = fabHost;
		fabController.prepare();
		navigation = fabController;

		fabHost.getFab().setOnClickListener(this);
		fabHost.getFab().setFabColor(getResources().getColor(R.color.automation_management_fab_bg_color));
		fabHost.getFab().setFabDrawable(getResources().getDrawable(R.drawable.fab_plus));
		updateFabState();

		// On a fresh start a new list fragment is shown; after recreation the navigator restores
		// the previous fragment instead of adding another one.
		if (savedInstanceState == null)
		{
			FragmentProvider fragmentProvider = AutomationListFragment.newInstance();
			contentView.showContent(fragmentProvider);
		}
		else
		{
			contentView.showPreviousFragment();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The list reloads each time the activity comes back to the foreground, so changes made in
		// the create or edit screens show up.
		loadAutomations();
	}
	
	@Override
	protected final NavigationItems getNavigationItems()
	{
		return NavigationItems.Automations;
	}

	@Override
	public final boolean hasFailed()
	{
		return errorResponse != null;
	}
	
	@Override
	public final boolean isBusy()
	{
		return loading;
	}

	@Override
	public final ArrayList<IAutomation> getAutomations()
	{
		return automationService.getAutomations();
	}
	
	@Override
	public final void runAutomation(IAutomation automation)
	{
		// An inactive automation needs confirmation first and is kept in pendingRun until the
		// dialog closes. An active one goes straight to executeAutomation, which calls
		// runAutomation.
		if (!automation.isActive() )
		{
			pendingRun = automation;
			DialogHelper.showCancelableDialog(getSupportFragmentManager(),
                    R.string.aa_run_inactive_automation_title_text, 
                    R.string.aa_run_inactive_automation_question_text,
                    R.string.aa_run_inactive_automation_positive_button_text,
                    R.string.aa_run_inactive_automation_negative_button_text,
					"bsadhsaoihgfaoewirhgeogorihea");
		}
		else
		{
			executeAutomation(automation);
		}
	}

	@Override
	public final void editAutomation(IAutomation automation)
	{
		IAutomationBuilder automationBuilder = builderFactory.createEditor(automation);
		AutomationManagementActivity_.createBuilder(this)
			.setBuilder(automationBuilder)
			.setInitialPage(PageType.DESCRIPTION)
			.start();
	}
	
	@Override
	public final void setAutomationActive(final IAutomation automation, final boolean alteredStatus)
	{
		// The flag is flipped before the server answers; onError flips it back, so toggling true
		// to false and failing leaves the automation active again.
		automation.setActive(alteredStatus);
		loading = true;
		contentView.refreshContent();
		automationService.saveAutomation(automation, new ResponseCallback()
        {
			@Override
			public final void onSuccess(Object response)
			{
				errorResponse = null;
				loading = false;
				contentView.refreshContent();
			}
			
			@Override
			public final void onError(ICallbackErrorResponse response)
			{
				errorResponse = response;
				automation.setActive(!alteredStatus);
				loading = false;
				contentView.refreshContent();
			}
		});
	}
	
	@Override
	public final void refresh()
	{
		loadAutomations();
	}

	/**
	 * To remove automation
	 */
	@Override
	public final void deleteAutomation(IAutomation automation)
	{
		pendingDelete = automation;
		DialogHelper.showCancelableDialog(getSupportFragmentManager(),
                R.string.aa_confirm_delete_automation_title_text,
                R.string.aa_confirm_delete_automation_question_text,
                R.string.aa_confirm_delete_automation_positive_button_text,
                R.string.aa_confirm_delete_automation_negative_button_text,
                "asadhoaihsdaohdsaonvweiwevc");
	}

	@Override
	public final void retry()
	{
		// Retry does nothing unless a failure was recorded; otherwise it replays the failed call's
		// webservice method through handleWebserviceMethod.
		if (errorResponse != null)
		{
			loading = true;
			handleWebserviceMethod((WebserviceMethod)errorResponse.getCall().getWebserviceMethod());
		}
	}
	
	@Override
	public final void requestReload()
	{
		// The next successful load rebuilds the list fragment. isReloadRequested reports this same flag.
		reloadRequested = true;
	}
	
	@Override
	public final boolean isReloadRequested()
	{
		return reloadRequested;
	}

	@Override
	public void onClick(View view)
	{
		// Only the add button starts the create flow, each time with a fresh builder from the
		// factory.
		if (view.getId() == R.id.fab_button_id)
		{
			IAutomationBuilder automationBuilder = builderFactory.createCreator();
			AutomationCreateActivity_.builder(this).withBuilder(automationBuilder).start();
		}
	}
	
	@Override
	public final void onConfirmDialogPositiveClicked (DialogFragment dialog)
	{
        // The tag chooses the action, so these strings must match the tags passed to
        // showCancelableDialog in deleteAutomation and runAutomation.
        switch (dialog.getTag()) {
            case "asadhoaihsdaohdsaonvweiwevc":
                loading = true;
                updateFabState();
                contentView.refreshContent();
                // The delete result is handled by AutomationDeleteCallback, which receives this
                // activity.
                automationService.deleteAutomation(pendingDelete, new AutomationDeleteCallback(this));
                break;
            case "bsadhsaoihgfaoewirhgeogorihea":
                // executeAutomation clears pendingRun in both its success and error callbacks.
                executeAutomation(pendingRun);
                break;
        }
	}

	void updateFabState()
	{
		// The add button shows only while nothing is loading and no failure is recorded.
		ViewUtils.setVisible(fabHost.getFab(), !loading && !hasFailed());
	}

	private void loadAutomations()
	{
		loading = true;
		updateFabState();
		contentView.refreshContent();
		handleWebserviceMethod(WebserviceMethod.GetAutomations);
	}

	private void handleWebserviceMethod(WebserviceMethod webserviceMethod)
	{
		switch (webserviceMethod)
		{
			// A failed save, run or delete keeps no automation to send again, so its retry
			// reloads the list.
			case UpdateDeviceAutomation:
			case UpdateTimeAutomation:
			case UpdateOnDemandAutomation:
			case DeleteDeviceAutomation:
			case DeleteTimeAutomation:
			case DeleteOnDemandAutomation:
			case RunAutomation:
			case GetAutomations:
				automationService.loadAutomations(new AutomationLoadCallback(this));
				break;

			// Any other webservice method starts no request.
			default:
                break;
		}
	}

	private void executeAutomation(final IAutomation automation)
	{
		// The "preparing" toast is shown before the request and cancelled in both outcomes, then
		// replaced by the triggered toast on success or by an error dialog on failure.
		final AutomationNotifier notifier = new AutomationNotifier(this);
		notifier.automation = automation;
		final Toast toast = notifier.showPreparingToast();

		loading = true;
		contentView.refreshContent();
		automationService.runAutomation (automation, new ResponseCallback()
		{
			@Override
			public final void onSuccess(Object response)
			{
				errorResponse = null;
				loading = false;
				pendingRun = null;
				contentView.refreshContent();
				toast.cancel();
				notifier.showTriggeredToast();
			}

			@Override
			public final void onError(ICallbackErrorResponse response)
			{
				errorResponse = response;
				loading = false;
				pendingRun = null;
				contentView.refreshContent();
				toast.cancel();
				notifier.showErrorDialog();
			}
		});
	}

	@Override
	public final void onConfirmDialogNegativeClicked(DialogFragment dialog)
	{
	}
}
