/*
 * Fills the parent activity's injected fields before the parent's onCreate runs and reads the
 * automated device from the launching intent. It also saves and restores the device connection and
 * any existing automation found, across recreation. The setContentView overrides notify the
 * view-change notifier after each layout change, and onCreate swaps in this instance's notifier
 * only while creation runs. IntentBuilder starts this screen, and its setAutomatedDevice writes
 * the same extra key that loadDeviceFromIntent reads.
 */
package com.braverio.remotely.ha.automation.simple;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braverio.remotely.common.CancelNextBarBean;
import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.ha.automation.ContextAutomationBuilderFactory;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.client.HomeAutomationSingleton;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleAutomationCreateActivity_ extends SimpleAutomationCreateActivity
        implements HasViews {
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        OnViewChangedNotifier hooks = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // All of these must be set before super.onCreate, which uses binding, actionBarController
        // and contentManager directly.
        binding = new CancelNextBarBean(this);
        automationBuilderFactory = ContextAutomationBuilderFactory.create(this);
        automationClient = HomeAutomationSingleton.getInstance(this);
        contentManager = FragmentNavigatorBean.create(this);
        actionBarController = NavigationDrawerHelperBean.create(this);

        // automatedDevice is read first, so the parent can build a connection from it when none
        // was restored.
        loadDeviceFromIntent();
        if (savedInstanceState != null) {
            // Restoring here, before the parent runs, makes the parent skip building a new
            // connection.
            deviceConnection = (IDeviceConnection) savedInstanceState.getSerializable("mDeviceConnection");
            existingAutomation = (IAutomation) savedInstanceState.getSerializable("mExistingAutomation");
        }
        super.onCreate(savedInstanceState);
        // The previous notifier is put back, so annotationHelper is in place only during this
        // activity's creation.
        OnViewChangedNotifier.replaceNotifier(hooks);
    }

    @Override
    public final View findViewById(final int id) {
        return super.findViewById(id);
    }

    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(final View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    public static IntentBuilder intentBuilder(final Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Below ECLAIR, a first, non-repeated back press is routed to onBackPressed; the key event
        // still goes to the superclass afterwards.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadDeviceFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without the extra, automatedDevice keeps its current value.
            if (extras.containsKey("mAutomatedDevice")) {
                automatedDevice = (IDevice) extras.getSerializable("mAutomatedDevice");
            }
        }
    }

    @Override
    public final void setIntent(final Intent newIntent) {
        // A new intent reloads automatedDevice, while deviceConnection is left as it is.
        super.setIntent(newIntent);
        loadDeviceFromIntent();
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Both values are stored as Serializable entries under the same keys that onCreate reads
        // back.
        bundle.putSerializable("mDeviceConnection", deviceConnection);
        bundle.putSerializable("mExistingAutomation", existingAutomation);
    }

    public static final class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(final Context context) {
            super(context, SimpleAutomationCreateActivity_.class);
        }

        @Override
        public final void startForResult(final int requestCode) {
            // Starts from the support fragment if one is set, else from the platform fragment,
            // else from the builder's context, so onActivityResult reaches whichever one started
            // it.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public final IntentBuilder setAutomatedDevice(final IDevice device) {
            return super.extra("mAutomatedDevice", device);
        }
    }
}
