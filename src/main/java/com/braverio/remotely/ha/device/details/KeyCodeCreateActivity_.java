/*
 * Subclass used to launch the create screen. Before the parent onCreate runs, it injects the
 * client, navigator, drawer helper and FAB container, builds a fresh KeyCodeBuilder for the device
 * passed in the intent, and restores a saved builder and loading flag. It also saves that state,
 * re-reads the extras on a new intent, and offers CreateIntentBuilder for starting the screen with
 * a device.
 */
package com.braverio.remotely.ha.device.details;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braverio.remotely.common.ContextFabContainer;
import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;
import com.braverio.remotely.ha.client.HomeAutomationSingleton;
import com.braverio.remotely.ha.device.common.KeyCodeBuilder;
import com.braverio.remotely.ha.device.common.KeyCodeDevice;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KeyCodeCreateActivity_
    extends KeyCodeCreateActivity
    implements HasViews
{


    /**
     * Receives view-changed events for this activity; it is the current notifier only while
     * onCreate runs.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while the parent onCreate runs, and the previous one
        // is put back right after.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // These fields must be set before super.onCreate, which uses fabLayout, toolbarHelper,
        // contentNavigator and keyCodeBuilder straight away.
        fabLayout = ContextFabContainer.create(this);
        toolbarHelper = NavigationDrawerHelperBean.create(this);
        keyCodeClient = HomeAutomationSingleton.getInstance(this);
        contentNavigator = FragmentNavigatorBean.create(this);
        injectExtras();
        // Restoring after injectExtras lets a saved builder replace the fresh one, so edits
        // survive recreation; with no saved state, loading stays false.
        if (savedInstanceState!= null) {
            keyCodeBuilder = ((KeyCodeBuilder) savedInstanceState.getSerializable("mBuilder"));
            loading = savedInstanceState.getBoolean("mLoading");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload tells the notifier that the view hierarchy changed.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    /**
     * Entry point for callers, who chain setKeyCodeDevice and then start the activity.
     */
    public static CreateIntentBuilder newBuilder(Context context) {
        return new CreateIntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed is not dispatched automatically before API 5.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }


    // Builds a fresh Key Code for the device passed in the intent extras.
    private void injectExtras() {
        // With no extras, the builder is left as it is.
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            if (bundle.containsKey("mKeyCodeDevice")) {
                mKeyCodeDevice = ((KeyCodeDevice) bundle.getSerializable("mKeyCodeDevice"));
            }
            // Each call creates a new builder that holds only the device id, so a replaced intent
            // discards the name and code entered so far.
            KeyCodeBuilder builder = new KeyCodeBuilder();
            builder.mDeviceId = mKeyCodeDevice.mDeviceId;
            keyCodeBuilder = builder;
        }
    }


    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras whenever the intent is replaced, including through onNewIntent.
        injectExtras();
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreate, so the builder and the pending flag survive
        // recreation.
        outState.putSerializable("mBuilder",keyCodeBuilder);
        outState.putBoolean("mLoading",loading);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    public final static class CreateIntentBuilder
        extends ActivityIntentBuilder<CreateIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CreateIntentBuilder(Context context) {
            super(context, KeyCodeCreateActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Starts from the support fragment if one is set, then from the platform fragment, and
            // otherwise from the context given to the builder, so the result goes back to
            // whichever of them started it.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        public final CreateIntentBuilder setKeyCodeDevice(KeyCodeDevice mKeyCodeDevice) {
            // Stored under "mKeyCodeDevice", the key that injectExtras reads.
            return super.extra("mKeyCodeDevice", mKeyCodeDevice);
        }

    }

}
