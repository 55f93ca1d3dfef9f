/*
 * Concrete activity subclass that wires DeviceActivity's collaborators, restores its state and is
 * launched through its own intent builder. onCreate installs its own OnViewChangedNotifier and
 * assigns the collaborator fields from singletons and per-context factories. It then reads the
 * selected device id from the intent extras and lays saved instance state over it. Only then does
 * it call the parent onCreate, and it restores the previous notifier last. Each setContentView
 * override tells the registered view listeners once the new layout is in place.
 * onSaveInstanceState writes the same ten keys that onCreate reads back, so the two lists must
 * change together.
 */
package com.braverio.remotely.ha.device.common;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braverio.remotely.common.ContextHolderImpl;
import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;
import com.braverio.remotely.commons.ContextSha1Hashing;
import com.braverio.remotely.commons.account.SingletonAccountHolder;
import com.braverio.remotely.commons.client.refresher.HandlerRefresherSingleton;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.ha.automation.ContextAutomationBuilderFactory;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.client.HomeAutomationSingleton;
import com.braverio.remotely.resident.ResidentManagerSingleton;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceActivity_ extends DeviceActivity implements HasViews {
    /**
     * Collects the view-change listeners registered while onCreate runs and tells them each time a
     * content view is set.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one for the rest of onCreate, so listeners
        // registered during creation attach to it; the previous notifier is kept so it can be put
        // back at the end.
        OnViewChangedNotifier previousActivityHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        passwordHasher = ContextSha1Hashing.create(this);
        automationBuilderFactory = ContextAutomationBuilderFactory.create(this);
        residentClient = ResidentManagerSingleton.getInstance(this);
        automationClient = HomeAutomationSingleton.getInstance(this);
        deviceListener = new MainThreadDeviceListPresenter(this);
        contentManager = FragmentNavigatorBean.create(this);
        actionBarController = NavigationDrawerHelperBean.create(this);
        deviceClient = HomeAutomationSingleton.getInstance(this);
        loadingController = HandlerRefresherSingleton.getInstance(this);
        navigationState = ContextHolderImpl.create(this);
        passwordChecker = SingletonAccountHolder.getInstance(this);
        // Intent extras are read first, so when saved state exists its deviceId replaces
        // the one from the intent.
        readIntentExtras();
        // Bundle.getSerializable returns null for a missing key, so a key absent from saved state
        // sets its field to null; it does not leave the field unchanged.
        if (savedInstanceState!= null) {
            devicesFetched = ((Boolean) savedInstanceState.getSerializable("mLoadStatuses"));
            keyCodeToView = ((IKeyCode) savedInstanceState.getSerializable("mSelectedKeyCode"));
            fetchRequested = ((Boolean) savedInstanceState.getSerializable("mRetrying"));
            pendingError = ((ICallbackErrorResponse) savedInstanceState.getSerializable("mLastErrorResponse"));
            commandPending = ((Boolean) savedInstanceState.getSerializable("mSwitching"));
            keyCodeToDelete = ((IKeyCode) savedInstanceState.getSerializable("mDeleteKeyCode"));
            lastVersion = ((Integer) savedInstanceState.getSerializable("mLoadedAutomationsHash"));
            deviceId = ((Integer) savedInstanceState.getSerializable("mSelectedDeviceId"));
            pendingAutomation = ((IAutomation) savedInstanceState.getSerializable("mRunAutomation"));
            device = ((IDevice) savedInstanceState.getSerializable("mChangedDeviceDelta"));
        }
        // The parent onCreate runs after every field and restored value is in place, so it sees
        // the final deviceId and the saved flags.
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before this onCreate, so later activities do not
        // register with this one.
        OnViewChangedNotifier.replaceNotifier(previousActivityHelper);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super.setContentView, so listeners can find views in the layout that
        // was just set; the other two overloads follow the same order.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this activity; extras put on the builder, such as
     * mSelectedDeviceId, are read back by readIntentExtras.
     */
    public static DeviceActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new DeviceActivity_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Emulates back handling on platforms older than API level 5
        if (
                (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)
                        && (keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getRepeatCount() == 0)
                ) {
            onBackPressed();

        }
        // The key event still reaches the parent handler, even when onBackPressed has already run
        // for it.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies the selected device id from the current intent's extras; it is called from onCreate
     * and again whenever setIntent replaces the intent.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras or without the key, deviceId keeps its current value.
        if (extras_ != null) {
            if (extras_.containsKey("mSelectedDeviceId")) {
                deviceId = (Integer) extras_.getSerializable("mSelectedDeviceId");
            }
        }
    }

    /**
     * Reads the extras again, so deviceId follows the intent that was just set and not the one the
     * activity started with.
     */
    @Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		readIntentExtras();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Parent state is saved first; the ten fields follow under the same keys that onCreate
		// reads.
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable("mLoadStatuses", devicesFetched);
		savedInstanceState.putSerializable("mSelectedKeyCode", keyCodeToView);
		savedInstanceState.putSerializable("mRetrying", fetchRequested);
		savedInstanceState.putSerializable("mLastErrorResponse", pendingError);
		savedInstanceState.putSerializable("mSwitching", commandPending);
		savedInstanceState.putSerializable("mDeleteKeyCode", keyCodeToDelete);
		savedInstanceState.putSerializable("mLoadedAutomationsHash", lastVersion);
		savedInstanceState.putSerializable("mSelectedDeviceId", deviceId);
		savedInstanceState.putSerializable("mRunAutomation", pendingAutomation);
		savedInstanceState.putSerializable("mChangedDeviceDelta", device);
	}

	/**
	 * A result for request code 1 makes contentManager refresh the content; results for any other
	 * code go only to the parent handler.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                contentManager.refreshContent();
                return;
            }
        }
    }

	/**
	 * Intent builder aimed at DeviceActivity_. startForResult starts from the support fragment if
	 * one is set, otherwise from the platform fragment, and otherwise falls back to the base
	 * builder's own startForResult.
	 */
	public static final class IntentBuilder extends ActivityIntentBuilder<DeviceActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, DeviceActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
