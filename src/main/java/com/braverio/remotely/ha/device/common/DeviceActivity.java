/*
 * Screen that lists devices and shows one device's details, acting as the listener and view that
 * the list and details fragments call into. Device commands mostly follow one order: change the
 * client's cached device at once and mark it loading, stop polling through loadingController, send
 * a payload holding the id and the changed field, and let a callback clear loading, redraw and
 * restart polling. Errors are kept in pendingError, and retry replays a device fetch tagged with
 * WsActions. Dialog answers are matched to their action by fragment tag. Creating or viewing a key
 * code first needs the password, checked against a hashed session token.
 */
package com.braverio.remotely.ha.device.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.CompositeCallbacks;
import com.braverio.remotely.common.ContextHolder;
import com.braverio.remotely.common.DialogCallbacks;
import com.braverio.remotely.common.EditTextDialogFragment;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.common.FragmentTransitionOptions;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.commons.Sha1Hashing;
import com.braverio.remotely.commons.account.AccountHolder;
import com.braverio.remotely.commons.account.TokenListener;
import com.braverio.remotely.commons.client.refresher.Refresher;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IDeviceType;
import com.braverio.remotely.commons.ha.device.common.ISwitchableDevice;
import com.braverio.remotely.commons.ha.device.common.IThermostatDevice;
import com.braverio.remotely.ha.automation.AutomationBuilderFactory;
import com.braverio.remotely.ha.automation.AutomationNotifier;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IAutomationBuilder;
import com.braverio.remotely.ha.automation.TriggeredToastBuilder;
import com.braverio.remotely.ha.automation.management.AutomationManagementActivity_;
import com.braverio.remotely.ha.automation.management.PageType;
import com.braverio.remotely.ha.automation.simple.SimpleAutomationCreateActivity_;
import com.braverio.remotely.ha.client.HomeAutomationApi;
import com.braverio.remotely.ha.client.HomeAutomationDeviceApi;
import com.braverio.remotely.ha.device.details.KeyCodeCreateActivity_;
import com.braverio.remotely.ha.device.details.KeyCodeViewActivity_;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentService;

import java.util.ArrayList;

public class DeviceActivity extends BaseNavigationDrawerActivity implements 
EditTextDialogFragment.EditTextDialogListener, DialogCallbacks, CompositeCallbacks,
	DeviceListPresenter.Listener, DeviceDetailsView, DeviceListView {
	
	private static final String TAG = DeviceActivity.class.getSimpleName();

	FragmentNavigator contentManager;
	
	HomeAutomationDeviceApi deviceClient;
	
	HomeAutomationApi automationClient;
	
	/**
	 * Presenter that the refresher reports to; onResume points its listener back at this activity
	 * before polling starts.
	 */
	DeviceListPresenter deviceListener;
	
	/**
	 * Polling driver: stopped while a command is in flight, restarted by the command's callback
	 * and in onResume.
	 */
	Refresher loadingController;
	
	ContextHolder navigationState;
	
	ResidentService residentClient;
	
	AutomationBuilderFactory automationBuilderFactory;
	
	NavigationDrawerHelper actionBarController;
	
	/**
	 * Source of the session token that the hashed password input is compared with.
	 */
	AccountHolder passwordChecker;
	
	Sha1Hashing passwordHasher;
	
	/**
	 * Id of the device shown in details; null until loadDevice sets it. getCurrentDevice looks it
	 * up in the client's cache.
	 */
	Integer deviceId;
	
	/**
	 * Update payload for the current device: a fresh instance of its type holding only the id,
	 * filled with the field a command changes. Callbacks reset its status or name to null so a
	 * later update does not carry the old value.
	 */
	IDevice device;
	
	/**
	 * Set by requestReload; the next finished device load then replaces the content with a new
	 * list fragment and clears it.
	 */
	Boolean fetchRequested = false;
	/**
	 * True from onCollapsed until a switch or thermostat callback ends; reported by
	 * isCommandPending.
	 */
	Boolean commandPending = false;
	/**
	 * Becomes true at the first onDevicesLoaded, which turns on status loading just once.
	 */
	Boolean devicesFetched = false;
	/**
	 * Returned by isBusy; set in onCreate and by retry, cleared when a device load finishes.
	 */
	boolean refreshPending;
	
	/**
	 * Last failed call; show replays it only when its call tag is a WsActions value.
	 */
	ICallbackErrorResponse pendingError;
	private ViewState state;
	/**
	 * Automation hash recorded at the last successful automation load in onResume; compared with
	 * the client's current hash to decide whether to reload.
	 */
	Integer lastVersion;
	/**
	 * Inactive automation waiting for the run confirmation dialog.
	 */
	IAutomation pendingAutomation;
	/**
	 * Set by onViewKeyCode; after a correct password this code is shown instead of the create
	 * screen. Cleared after viewing or when the password dialog is cancelled.
	 */
	IKeyCode keyCodeToView;
	/**
	 * Key code waiting for the delete confirmation; cleared once the delete request is sent.
	 */
	IKeyCode keyCodeToDelete;
	
	/**
	 * Tags attached to requests so show can tell which call to repeat.
	 */
	private enum WsActions {
		FetchDevices;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarController.prepare();
        navigation = actionBarController;
        state = new ViewState();
        // The activity reports busy until the first device load finishes.
        refreshPending = true;
        
        // The result is not used here; onResume runs its own load and redraws once the hash
        // changes.
        automationClient.loadAutomations(new ResponseCallback<ArrayList<IAutomation>>() {				
			@Override
			public void onSuccess(ArrayList<IAutomation> result) {}
			
			@Override
			public void onError(ICallbackErrorResponse errorResponse) {}
		});

        // Content is chosen only when no error is held. A fresh start shows the device list and,
        // when deviceId is already set, opens the details on top. A restored instance returns to
        // the previous fragment.
        if (pendingError == null) {
        	if (savedInstanceState == null) {
        		FragmentProvider listFragment = DeviceListFragment.newInstance();
        		if (deviceId != null) {
        			contentManager.showContent(listFragment);
        			
        			loadDevice(deviceId);
        		} else {
        			contentManager.showContent(listFragment);
        		}
        	} else {
                contentManager.showPreviousFragment();
            }
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// The presenter must call back into this activity and be the refresher's listener before
		// polling starts.
		deviceListener.listener = this;
		loadingController.setListener(deviceListener);
		loadingController.start();
		
		// Automations reload only when no load has finished yet or the client's hash differs from
		// the recorded one, e.g. lastVersion 17 and hash 17 skips the load.
		if (lastVersion == null || lastVersion.intValue() != automationClient.getAutomationHash()) {
			automationClient.loadAutomations(new ResponseCallback<ArrayList<IAutomation>>() {				
				@Override
				public void onSuccess(ArrayList<IAutomation> result) {
					// The hash is recorded only after a successful load, so a failed load is tried
					// again at the next resume.
					lastVersion = automationClient.getAutomationHash();
					contentManager.refreshContent();
				}
				
				@Override
				public void onError(ICallbackErrorResponse errorResponse) {}
			});
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Polling stops while the screen is hidden; onResume starts it again.
		loadingController.stop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.device_activity_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_create_keycode_id:
				showEnterPasswordDialog();
				return true;
			case R.id.menu_rename_device_id:
				// Rename is offered only while details are shown. The dialog is prefilled with the
				// current name, and its tag routes the answer to the rename branch of
				// onTextConfirmed.
				if (contentManager.getCurrentContent() instanceof DeviceDetailsFrameFragment) {
					DialogHelper.showEditTextDialog(getSupportFragmentManager(),
						R.string.da_rename_device_dialog_title_text, getCurrentDevice().getName(),
						R.string.etd_save_button_text, R.string.etd_cancel_button_text, 0, "asdad");
				}
				return true;
			case R.id.menu_automate_device_id:
				SimpleAutomationCreateActivity_.intentBuilder(this)
					.setAutomatedDevice(getCurrentDevice())
					.start();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Every use shares one tag, so onTextConfirmed checks the password and then opens the create
	 * or view screen depending on keyCodeToView.
	 */
	private void showEnterPasswordDialog() {
		// 129: text input with password variation
		DialogHelper.showPasswordDialog(getSupportFragmentManager(),
			R.string.da_enter_password_dialog_title_text,
			R.string.da_enter_password_dialog_question_text, "",
			R.string.da_enter_password_dialog_continue_button_text,
			R.string.da_enter_password_dialog_cancel_button_text, 129, 0, 0, "cdeat");
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {		
		boolean detailsVisible = contentManager.getCurrentContent() instanceof DeviceDetailsFrameFragment;
		// Rename is hidden while the current device is marked loading.
		menu.findItem(R.id.menu_rename_device_id).setVisible(detailsVisible && !getCurrentDevice().isLoading());
		menu.findItem(R.id.menu_automate_device_id).setVisible(detailsVisible);
		menu.findItem(R.id.menu_create_keycode_id).setVisible(detailsVisible && supportsKeyCodes());
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected final NavigationItems getNavigationItems() {
		return NavigationItems.MyDevices;
	}
	
	@Override
	public final boolean hasFailed() {
		return false;
	}
	
	@Override
	public final boolean isBusy() {
		return refreshPending;
	}
	
	@Override
	public final ArrayList<IDevice> getDevices() {
		return deviceClient.getDevices();
	}
	
	@Override
	public final ArrayList<IAutomation> getAutomations() {
		ArrayList<IAutomation> result;
		// No device selected or no automations cached yields an empty list.
		if (getCurrentDevice() == null || automationClient.getAutomations() == null) {
			result = new ArrayList<IAutomation>();
		} else { 
			IDeviceType deviceType = getCurrentDevice().getType();
			// A device that is both a trigger and controllable gets both lists appended; addAll does
			// not remove duplicates.
			result = new ArrayList<IAutomation>(automationClient.getAutomations().size());
			
			if (deviceType.isAutomationTrigger()) {
				result.addAll(automationClient.getDeviceAutomations(getCurrentDevice()));
			}
			if (deviceType.isAutomationControllable()) {
				result.addAll(automationClient.getAutomationsForDevice(getCurrentDevice()));
			}
		}
		return result;
	}
	
	@Override
	public final ArrayList<IKeyCode> getKeyCodes() {
		KeyCodeDevice keyCodeDevice = new KeyCodeDevice();
		keyCodeDevice.mDeviceId = deviceId;
		// The client lookup is keyed by a KeyCodeDevice holding only the id; a null result becomes
		// an empty list, so callers need no null check.
		return deviceClient.getKeyCodes(keyCodeDevice) == null 
				? new ArrayList<IKeyCode>()
				: deviceClient.getKeyCodes(keyCodeDevice); 
	}

	@Override
	public final boolean supportsKeyCodes() {
		return getCurrentDevice() == null ? false : getCurrentDevice().hasKeyCodes();
	}
	
	@Override
	public final Resident getResident() {
		return residentClient.getResident();
	}

	@Override
	public final boolean isLoading(IDevice dev) {
		return dev.isLoading();
	}
	
	@Override
	public final void toggleSwitch(ISwitchableDevice device) {
		// Polling stays stopped until switchCallback restarts it.
		loadingController.stop();
		// The cached device is marked loading and toggled before sending, so the view shows the
		// new state before the reply.
		device.setLoading(true);
		device.toggle();
		
		// The request carries a fresh device of the same type with only id and status set.
		ISwitchableDevice updateDevice = (ISwitchableDevice) DeviceFactory.createDevice(device.getType());
		updateDevice.setId(device.getId());
		updateDevice.setStatus(device.getStatus());
		deviceClient.updateDevice(updateDevice, switchCallback(device, true), null);
	}
	
	@Override
	public final IDevice getCurrentDevice() {
		// Looked up in the client's cache on each call, so callers see changes the client made
		// after loadDevice.
		return deviceClient.getDevice(deviceId);
	}
	
	@Override
	public final boolean isCommandPending() {
		return commandPending;
	}
	
	@Override
	public final void onCollapsed() {
		commandPending = true;
	}

	@Override
	public final void showDevice(IDevice device) {
		loadDevice(device.getId());
	}
	
	@Override
	public final void automateDevice(IDevice device) {
		SimpleAutomationCreateActivity_.intentBuilder(this)
			.setAutomatedDevice(device)
			.start();
	}
	
	@Override
	public final void showDeviceDetails(IDevice device) {
		// Set activeDevice
		loadDevice(device.getId());
	}
	
	@Override
	public final void refreshDevices() {
		loadingController.refresh();
	}

	@Override
	public final void onRunAutomation(IAutomation automation) {
		// An inactive automation is kept in pendingAutomation and runs only after the user
		// confirms.
		if (!automation.isActive()) {
			pendingAutomation = automation;
			DialogHelper.showConfirmDialog(
				getSupportFragmentManager(), 
				R.string.aa_run_inactive_automation_title_text,
				R.string.aa_run_inactive_automation_question_text,
				R.string.aa_run_inactive_automation_positive_button_text, 
				R.string.aa_run_inactive_automation_negative_button_text,
				"bdsafa");
		} else {
			runAutomation(automation);
		}
	}

	@Override
	public final void onEditAutomation(IAutomation automation) {
    	IAutomationBuilder builder = automationBuilderFactory.createEditor(automation);
		AutomationManagementActivity_.createBuilder(this)
    		.setBuilder(builder)
    		.setInitialPage(PageType.DESCRIPTION)
    		.start();
	}
	
	@Override
	public final void onToggleAutomation(IAutomation automation) {
		// The flag flips and the view redraws before the save; AutomationToggleCallback flips it
		// back if the save fails.
		automation.setActive(!automation.isActive());
		contentManager.refreshContent();
		loadingController.stop();
		automationClient.saveAutomation(automation, 
				new AutomationToggleCallback(this, automation));
	}

	@Override
	public final void onAddAutomation() {
		SimpleAutomationCreateActivity_.intentBuilder(this)
			.setAutomatedDevice(getCurrentDevice())
			.start();
	}

	@Override
	public final void onCreateKeyCode() {
		showEnterPasswordDialog();
	}	
	
	@Override
	public final void onDeleteKeyCode(IKeyCode keyCode) {
		keyCodeToDelete = keyCode;
		DialogHelper.showConfirmDialog(
			getSupportFragmentManager(), 
			R.string.da_confirm_delete_keycode_title_text, 
			R.string.da_confirm_delete_keycode_question_text, 
			R.string.da_confirm_delete_keycode_positive_button_text, 
			R.string.da_confirm_delete_keycode_negative_button_text,
			"ddsda");
	}
	
	@Override
	public final void onViewKeyCode(IKeyCode keyCode) {
		// The key code is read only when the password is confirmed, so storing it after the dialog
		// request is enough.
		showEnterPasswordDialog();
		keyCodeToView = keyCode;
	}

	@Override
    public final void onRefresh() {
        actionBarController.lockDrawer(R.drawable.action_up_padded);
    }

	@Override
    public final void onRetry() {
        actionBarController.unlockDrawer();
    }

	@Override
	public final void onStatusClicked() {
		// Toggles the cached device and sends its new status in the id-only payload. A click while
		// the device is still loading does nothing.
		ISwitchableDevice dev = (ISwitchableDevice) deviceClient.getDevice(deviceId);
		ISwitchableDevice deviceToUpdate = (ISwitchableDevice) device;
		if (!dev.isLoading()) {			
			dev.toggle();
			loadingController.stop();
			dev.setLoading(true);
			deviceToUpdate.setStatus(dev.getStatus());			
			// showInList false makes the callback reset the payload's status to null after the
			// reply.
			deviceClient.updateDevice(deviceToUpdate, switchCallback(dev, false), null);
		}		
	}
	
	/**
	 * The marking and redraw are handed to the client as a task instead of running here. Inside
	 * it, runOnUiThread puts onCollapsed and the redraw on the UI thread whichever thread runs the
	 * task.
	 */
	private void updateThermostat(final IThermostatDevice device, 
			IThermostatDevice deviceToUpdate, 
			ResponseCallback<Void> callback) {
		Runnable uiTask = new Runnable() {				
			@Override
			public void run() {
				device.setLoading(true);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onCollapsed();
						contentManager.refreshContent();
					}
				});
			}
		};

		deviceClient.updateThermostat(deviceToUpdate, uiTask, callback);
	}
	
	/**
	 * Both outcomes clear the loading flag and restart polling. An error is kept for show.
	 */
	private ResponseCallback<Void> thermostatCallback(final IThermostatDevice device) {
		return new ResponseCallback<Void>() {				
			@Override
			public void onSuccess(Void result) {
				commandPending = false;
				device.setLoading(false);
				contentManager.refreshContent();
				loadingController.start();
			}
			
			@Override
			public void onError(ICallbackErrorResponse result) {
				commandPending = false;
				device.setLoading(false);
				pendingError = result;
				contentManager.refreshContent();
				loadingController.start();
			}
		};
	}
	
	/**
	 * showInList true comes from toggleSwitch, which sends its own fresh payload. False comes from
	 * onStatusClicked, whose shared payload status is cleared on both outcomes. Success also drops
	 * any held error.
	 */
	private ResponseCallback<Void> switchCallback(final ISwitchableDevice device, final boolean showInList) {
		return new ResponseCallback<Void>() {				
			@Override
			public void onSuccess(Void result) {
				commandPending = false;
				device.setLoading(false);
				pendingError = null;
				if (!showInList) {
					DeviceActivity.this.device.setStatus((IDeviceStatus) null);
				}
				contentManager.refreshContent();
				loadingController.start();
			}
			
			@Override
			public void onError(ICallbackErrorResponse result) {
				commandPending = false;
				device.setLoading(false);
				pendingError = result;
				if (!showInList) {
					DeviceActivity.this.device.setStatus((IDeviceStatus) null);
				}
				contentManager.refreshContent();
				loadingController.start();
			}
		};
	}
	
	@Override
	public final void retry() {
		// Does nothing without a held error. Only a call tagged FetchDevices is repeated, by
		// loading devices again with the same tag and a new FetchDevicesCallback, and the error is
		// then cleared. Any other tag is logged and the error stays held.
		if (pendingError != null) {
			refreshPending = true;
			if (pendingError.getCall() != null && 
					pendingError.getCall().getTag() != null && 
					pendingError.getCall().getTag() instanceof WsActions) {
				
				switch ((WsActions) pendingError.getCall().getTag()) {
					case FetchDevices:
						deviceClient.loadDevices(new FetchDevicesCallback(this), 
							false, false, (WsActions) pendingError.getCall().getTag());
						break;
					default: 
						break;
				}
				pendingError = null;
			} else {
				Log.e(TAG, "Retry failed, due to incorrect tag: null or different type", new Exception());
			}
		}
	}
	
	@Override
	public final void requestReload() {
		fetchRequested = true;
	}
	
	@Override
	public final boolean isReloadRequested() {
		return fetchRequested;
	}
	
	@Override
	public final void onDevicesLoaded() {
		// After requestReload the list fragment is rebuilt.
		if (fetchRequested) {
			FragmentProvider listFragment = DeviceListFragment.newInstance();
			contentManager.showContent(listFragment);
		}
		fetchRequested = false;
		refreshPending = false;
		
		// Only the first load turns on status loading in the presenter and asks the refresher for
		// another refresh, which then runs with loadStatuses set.
		if (!devicesFetched) {
			devicesFetched = true;
			deviceListener.loadStatuses = true;
			loadingController.refresh();
		}
		contentManager.refreshContent();
	}
	
	private void runAutomation(IAutomation automation) {		
        // The notifier shows the preparing toast; RunAutomationCallback gets both so it can cancel
        // the toast and report the outcome.
        final AutomationNotifier messageHelper = new AutomationNotifier(this);
        messageHelper.automation = automation;
		Toast t = messageHelper.showPreparingToast();
		automationClient.runAutomation(automation, new RunAutomationCallback(this, t, messageHelper));
	}
	
	private void loadDevice(int deviceId) {
		this.deviceId = deviceId;
		// The id must resolve to a device. The device field becomes an empty device of the same
		// type that carries only the id and serves as the partial update payload.
		IDevice device = deviceClient.getDevice(this.deviceId);
		this.device = DeviceFactory.createDevice(device.getType());
		this.device.setId(device.getId());
		
		// Key codes are fetched for the new device; LoadKeyCodesCallback redraws when the request
		// ends.
		KeyCodeDevice keyCodeDev = new KeyCodeDevice();
		keyCodeDev.mDeviceId = deviceId;
		deviceClient.loadKeyCodes(keyCodeDev, new LoadKeyCodesCallback(this));
		
		FragmentProvider detailsFragment = DeviceDetailsFrameFragment.createFragment();
		FragmentTransitionOptions.Builder options = new FragmentTransitionOptions.Builder();
		// Putting details on the back stack lets back return to the list.
		options.addToBackStack = true;
		contentManager.showContentWithOptions(detailsFragment, options.build());
	}
	
	@Override
	public final void onTextConfirmed(DialogFragment fragment, final String input) {
		switch (fragment.getTag()) {
			case "asdad": {
				IDevice dev = deviceClient.getDevice(deviceId);
				// An unchanged name sends nothing. Otherwise the cached device shows the new name
				// at once, marked loading, while the payload carries it; RenameDeviceCallback puts
				// the old name back on error.
				if (!dev.getName().equals(input)) {
					dev.setLoading(true);
					String previousName = dev.getName();
					dev.setName(input);
					device.setName(input);
					contentManager.refreshContent();
					deviceClient.updateDevice(device, new RenameDeviceCallback(this, dev, previousName), null);
				}
				break;
			}
			case "cdeat":
				// The entered password is hashed with salt and compared with the session token. A
				// match opens key code creation, or the key code saved by onViewKeyCode; a
				// mismatch reopens the dialog with the incorrect-password text and colour under
				// the same tag.
				passwordChecker.getSession().requestToken(new TokenListener() {
					@Override
					public void onTokenRefreshed(String token) {
						if (token.equals(passwordHasher.hashWithSalt(input))) {
				    		if (keyCodeToView == null) {
								KeyCodeDevice keycodeDevice = new KeyCodeDevice();
								keycodeDevice.mDeviceId = deviceId;
								KeyCodeCreateActivity_.newBuilder(DeviceActivity.this)
									.setKeyCodeDevice(keycodeDevice)
									.startForResult(1);
				    		} else {
				    	        KeyCodeViewActivity_.intentBuilder(DeviceActivity.this)
		    	        			.withKeyCode(keyCodeToView)
		    	        			.start();
				    	        // Cleared so the next correct password leads to creation again.
				    	        keyCodeToView = null;
				    		}
				    	} else {				    		
				    		DialogHelper.showPasswordDialog(getSupportFragmentManager(),
				    			R.string.da_enter_password_dialog_title_text,
				    			R.string.da_enter_password_dialog_incorrect_password_text, "",
				    			R.string.da_enter_password_dialog_continue_button_text,
				    			R.string.da_enter_password_dialog_cancel_button_text, 129,
				    			R.color.incorrect_password_text_color, 0, "cdeat");
				    	}
					}
					
					@Override
					public void onTokenError(String exception) {
			    		// A token error only logs; no dialog is reopened.
			    		Log.e(TAG, "Auth failed: " + exception, new Exception());
					}
				});				
				break;
			default:
				break;
		}
	}

	@Override
	public final void onCancelled(DialogFragment fragment) {
		switch (fragment.getTag()) {
			case "cdeat":
				// Cancelling the password dialog drops a pending view, so a later create is not
				// turned into a view.
				keyCodeToView = null;
				break;
			default:
				break;
		}
	}
	
	@Override
	public final void onConfirmDialogPositiveClicked(DialogFragment fragment) {
		switch (fragment.getTag()) {
			case "ddsda": {
				// A preparing toast with a loading indicator names the key code, then the delete
				// is sent. DeleteKeyCodeCallback reloads the key codes and its reload callback
				// shows the result toast using the same label helper.
				IKeyCode keyCode = keyCodeToDelete;
				KeyCodeLabelHelper labelHelper = new KeyCodeLabelHelper(DeviceActivity.this);
				labelHelper.keyCode = keyCode;
				TriggeredToastBuilder toastBuilder = new TriggeredToastBuilder(labelHelper.context);
				toastBuilder.titleResId = R.string.da_keycode_delete_prepare_template_text;
				toastBuilder.text = KeyCodeLabelHelper.getLabel(labelHelper.keyCode);
				toastBuilder.backgroundColorResId = R.color.toast_preparing_bg_color;
				toastBuilder.textColorResId = R.color.toast_preparing_text_color;
				toastBuilder.loading = true;
				toastBuilder.show();
				deviceClient.deleteKeyCode(keyCode, new DeleteKeyCodeCallback(this, labelHelper));
				keyCodeToDelete = null;
				break;
			}
			case "bdsafa":
				// Confirmation to run an inactive automation saved by onRunAutomation.
				runAutomation(pendingAutomation);
				break;
			case "efasf":
				// Confirmation from onModeClicked to leave emergency heat.
				syncThermostatMode();
				break;
			default:
				break;
		}
	}
	
	@Override
	public final void onConfirmDialogNegativeClicked(DialogFragment fragment) {}
	
	@Override
	public final void onModeClicked() {
		IThermostatDevice thermo = (IThermostatDevice) deviceClient.getDevice(deviceId);
		loadingController.stop();
		// Leaving emergency heat needs confirmation first; any other mode advances at once.
		if (thermo.getSetting() == ThermostatMode.EMERGENCY_HEAT) {
			DialogHelper.showConfirmDialog(getSupportFragmentManager(), 
					R.string.da_emergency_mode_dialog_title_text,
					R.string.da_emergency_mode_dialog_question_text,
					R.string.da_emergency_mode_dialog_positive_button_text,
					R.string.da_emergency_mode_dialog_negative_button_text,
					"efasf");
		} else {
			syncThermostatMode();
		}
	}
		
	private void syncThermostatMode() {
		IThermostatDevice deviceToUpdate = ((IThermostatDevice) device);
		IThermostatDevice thermo = (IThermostatDevice) deviceClient.getDevice(deviceId);
		// The client's device steps to its next mode before its setting is copied into the payload.
		thermo.nextMode();
		deviceToUpdate.setMode(thermo.getSetting());
		contentManager.refreshContent();
		updateThermostat(thermo, deviceToUpdate, thermostatCallback(thermo));
	}
	
	@Override
	public final void onFanModeClicked() {
		IThermostatDevice thermo = (IThermostatDevice) deviceClient.getDevice(deviceId);
		IThermostatDevice deviceToUpdate = ((IThermostatDevice) device);
		loadingController.stop();
		
		// Same order as syncThermostatMode: advance the cached device, then copy its fan mode into
		// the payload.
		thermo.nextFanMode();
		deviceToUpdate.setFanMode(thermo.getFanMode());
		contentManager.refreshContent();
		updateThermostat(thermo, deviceToUpdate, thermostatCallback(thermo));
	}

	@Override
	public final void onTargetTemperatureDown() {	
		IThermostatDevice thermo = (IThermostatDevice) deviceClient.getDevice(deviceId);
		IThermostatDevice deviceToUpdate = ((IThermostatDevice) device);
		
		// Only cool and heat modes have a setpoint to change; other modes return without stopping
		// polling or sending. A step past the limit is dropped, e.g. cooling setpoint 16 with
		// minimum 16 gives 15 < 16 and returns.
		if (thermo.getSetting() == ThermostatMode.COOL) {
			if (thermo.getCoolingSetpoint() - 1 < thermo.getMinCoolingSetpoint()) {
				return;
			} else {
				thermo.setCoolingSetpoint(thermo.getCoolingSetpoint() - 1);
				deviceToUpdate.setCoolingSetpoint(thermo.getCoolingSetpoint());
			}
		} else if (thermo.getSetting() == ThermostatMode.HEAT) {
			if (thermo.getHeatingSetpoint() - 1 < thermo.getMinSetpoint()) {
				return;
			} else {
				thermo.setHeatingSetpoint(thermo.getHeatingSetpoint() - 1);
				deviceToUpdate.setHeatingSetpoint(thermo.getHeatingSetpoint());
			}
		} else {
			return;
		}
		// Polling stops only once a setpoint has actually changed.
		loadingController.stop();
		contentManager.refreshContent();
		updateThermostat(thermo, deviceToUpdate, thermostatCallback(thermo));
	}

	@Override
	public final void onTargetTemperatureUp() {
		IThermostatDevice thermo = (IThermostatDevice) deviceClient.getDevice(deviceId);
		IThermostatDevice deviceToUpdate = ((IThermostatDevice) device);
		
		if (thermo.getSetting() == ThermostatMode.COOL) {
			// Mirror of onTargetTemperatureDown with the max limits, e.g. heating setpoint 30 with
			// max 30 gives 31 > 30 and returns.
			if (thermo.getCoolingSetpoint() + 1 > thermo.getMaxCoolingSetpoint()) {
				return;
			} else {
				thermo.setCoolingSetpoint(thermo.getCoolingSetpoint() + 1);
				deviceToUpdate.setCoolingSetpoint(thermo.getCoolingSetpoint());
			}
		} else if (thermo.getSetting() == ThermostatMode.HEAT) {
			if (thermo.getHeatingSetpoint() + 1 > thermo.getMaxSetpoint()) {
				return;
			} else {
				thermo.setHeatingSetpoint(thermo.getHeatingSetpoint() + 1);
				deviceToUpdate.setHeatingSetpoint(thermo.getHeatingSetpoint());
			}
		} else {
			return;
		}
		loadingController.stop();
		contentManager.refreshContent();
		updateThermostat(thermo, deviceToUpdate, thermostatCallback(thermo));
	}
	
	private final class ViewState {}
}
