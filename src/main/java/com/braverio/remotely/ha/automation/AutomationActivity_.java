/*
 * Declares an activity subclass that wires its dependencies and saved state before handing off to
 * AutomationActivity. In onCreate it builds its helper beans and reads the "menuItem" extra. It
 * then restores four pending-action fields from the saved bundle and calls super.onCreate once all
 * of them are set. Each setContentView variant fires a view-changed notifier, and
 * onSaveInstanceState writes the same four fields back under the keys that onCreate reads. The
 * nested IntentBuilder creates intents for this activity and stores the navigation item under the
 * key that injectExtras_ looks for.
 */
package com.braverio.remotely.ha.automation;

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
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.ha.client.HomeAutomationSingleton;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AutomationActivity_
    extends AutomationActivity
    implements HasViews
{

    /**
     * Installed as the current notifier for the length of onCreate, so view-change listeners
     * registered during setup attach here; each setContentView override then fires it.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public static AutomationActivity_.IntentBuilder intentBuilder(Context context) {
        return new AutomationActivity_.IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back whatever notifier was active before, and the last line of
        // onCreate puts it back so this activity's notifier does not stay installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // All beans and the service are assigned before super.onCreate, so the superclass can use
        // them from its own onCreate.
        contentView = FragmentNavigatorBean.create(this);
        fabHost = ContextFabContainer.create(this);
        automationService = HomeAutomationSingleton.getInstance(this);
        fabController = NavigationDrawerHelperBean.create(this);
        builderFactory = ContextAutomationBuilderFactory.create(this);
        // Extras are read first because the navigationItem check below depends on them.
        injectExtras_();
        if (savedInstanceState != null) {
            // These keys must match those written in onSaveInstanceState; each value comes back as
            // a Serializable and is cast to the field's type.
            pendingDelete = ((IAutomation) savedInstanceState.getSerializable("mDeleteAutomation"));
            errorResponse = ((ICallbackErrorResponse) savedInstanceState.getSerializable("mLastErrorResponse"));
            reloadRequested = ((Boolean) savedInstanceState.getSerializable("mRetrying"));
            pendingRun = ((IAutomation) savedInstanceState.getSerializable("mRunAutomation"));
        }
        // Only a launch that carries a "menuItem" extra asks the service to invalidate its
        // automations; a launch without one leaves them as they are.
        if (navigationItem!= null) {
            automationService.invalidateAutomations();
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Fired after the layout is in place so listeners can look up views in it.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, the first BACK key event (repeat count 0) is sent to onBackPressed; the
        // event is still passed on to super.onKeyDown afterwards.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras_() {
        // getExtras returns null for an intent with no extras, hence the check.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // When the key is absent, navigationItem keeps its current value.
            if (extras_.containsKey("menuItem")) {
                navigationItem = ((NavigationItems) extras_.getSerializable("menuItem"));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Extras are read again so navigationItem follows a replaced intent.
        super.setIntent(intent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the keys that onCreate reads when it restores the four fields.
        outState.putSerializable("mDeleteAutomation", pendingDelete);
        outState.putSerializable("mLastErrorResponse", errorResponse);
        outState.putSerializable("mRetrying", reloadRequested);
        outState.putSerializable("mRunAutomation", pendingRun);
    }

    public static final class IntentBuilder
        extends ActivityIntentBuilder<AutomationActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AutomationActivity_.class);
        }

        /**
         * Stored under the same key that injectExtras_ reads.
         */
        public AutomationActivity_.IntentBuilder withMenuItem(NavigationItems menuItem) {
            return super.extra("menuItem", menuItem);
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment takes precedence, then a framework fragment; with neither, the
            // builder's context starts the activity through super.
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

    }

}
