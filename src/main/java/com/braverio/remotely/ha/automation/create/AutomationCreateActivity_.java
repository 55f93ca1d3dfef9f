/*
 * Generated subclass that the app actually launches, usually through
 * builder(context).withBuilder(...). Before the base onCreate it creates the navigation and
 * fragment helpers, reads the builder from the intent and lets saved state override it. Every
 * setContentView variant then notifies the view-change notifier. The builder is saved into the
 * state bundle and re-read from any new intent.
 */
package com.braverio.remotely.ha.automation.create;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;
import com.braverio.remotely.ha.automation.IAutomationBuilder;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AutomationCreateActivity_ extends AutomationCreateActivity
        implements HasViews {
    /**
     * Intent builder for this activity. startForResult launches from a support fragment if one is
     * set, else from a framework fragment, else through the base builder's default.
     */
    public final static class AutomationCreateActivityBuilder extends
            ActivityIntentBuilder<AutomationCreateActivityBuilder> {
        public AutomationCreateActivityBuilder(Context context) {
            super(context, AutomationCreateActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (mSupportFragment != null) {
                mSupportFragment.startActivityForResult(intent, requestCode);
            } else if (mFragment != null) {
                mFragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        private Fragment mFragment;
        private android.support.v4.app.Fragment mSupportFragment;

        public AutomationCreateActivityBuilder withBuilder(
                IAutomationBuilder builder) {
            // Stores the builder under "builderExtra", the same key readIntentExtras reads back.
            return super.extra("builderExtra", builder);
        }
    }

    private final OnViewChangedNotifier mContentViewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while onCreate runs, so views that register during
        // creation attach to it, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousHooks = OnViewChangedNotifier
                .replaceNotifier(mContentViewNotifier);
        // Both helpers must exist before super.onCreate, because the base onCreate calls prepare,
        // lockDrawer and showContent on them.
        mActionBarHelper = NavigationDrawerHelperBean.create(this);
        mMenuHelper = FragmentNavigatorBean.create(this);
        readIntentExtras();
        // The extras are read first and saved state is applied second, so on recreation the saved
        // builder replaces the one from the intent.
        if (savedInstanceState != null) {
            mBuilder = (IAutomationBuilder) savedInstanceState
                    .getSerializable("mBuilder");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHooks);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified only after the base class has set the content, so view lookups
        // done by the notifier find the new views.
        mContentViewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mContentViewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mContentViewNotifier.notifyViewChanged(this);
    }

    public static AutomationCreateActivityBuilder builder(Context context) {
        return new AutomationCreateActivityBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair, onBackPressed was not called by the system, so the first press of back is
        // routed to it by hand.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Whenever extras exist, mBuilder is set to mExtraBuilder. If the "builderExtra" key is
     * absent, mBuilder takes whatever mExtraBuilder held before, which is null on the first read.
     */
    private void readIntentExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("builderExtra")) {
                mExtraBuilder = (IAutomationBuilder) extras_
                        .getSerializable("builderExtra");
            }
            mBuilder = mExtraBuilder;
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras here makes a new intent delivered through onNewIntent replace the
        // current builder.
        readIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // IAutomationBuilder is Serializable, so the builder survives recreation and is read back
        // under the same "mBuilder" key in onCreate.
        outState.putSerializable("mBuilder", mBuilder);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
