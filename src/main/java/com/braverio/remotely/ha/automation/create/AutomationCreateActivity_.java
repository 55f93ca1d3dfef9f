package com.braverio.remotely.ha.automation.create;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;
import com.braverio.remotely.ha.automation.IAutomationBuilder;

/**
 * Wires helpers, intent extras and saved state into AutomationCreateActivity before its onCreate
 * runs.
 */
public final class AutomationCreateActivity_ extends AutomationCreateActivity
        implements org.androidannotations.a.b.a {
    public final static class AutomationCreateActivityBuilder extends
            org.androidannotations.a.a.a<AutomationCreateActivityBuilder> {
        public AutomationCreateActivityBuilder(Context context) {
            super(context, AutomationCreateActivity_.class);
        }

        @Override
        public void a(int requestCode) {
            // A support fragment takes precedence over a framework fragment as the one that starts
            // the activity for a result.
            if (mSupportFragment != null) {
                mSupportFragment.startActivityForResult(b, requestCode);
            } else if (mFragment != null) {
                mFragment.startActivityForResult(b, requestCode);
            } else {
                super.a(requestCode);
            }
        }

        private Fragment mFragment;
        private android.support.v4.app.Fragment mSupportFragment;

        public AutomationCreateActivityBuilder withBuilder(
                IAutomationBuilder builder) {
            // This key must match the one readIntentExtras looks up.
            return super.a("builderExtra", builder);
        }
    }

    private final org.androidannotations.a.b.c mContentViewNotifier = new org.androidannotations.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.a.b.c previousHooks = org.androidannotations.a.b.c
                .a(mContentViewNotifier);
        // These assignments must come before super.onCreate, which calls prepare and showContent
        // on them.
        mActionBarHelper = NavigationDrawerHelperBean.create(this);
        mMenuHelper = FragmentNavigatorBean.create(this);
        readIntentExtras();
        // A builder saved in onSaveInstanceState replaces the one taken from the intent extras.
        if (savedInstanceState != null) {
            mBuilder = (IAutomationBuilder) savedInstanceState
                    .getSerializable("mBuilder");
        }
        super.onCreate(savedInstanceState);
        org.androidannotations.a.b.c.a(previousHooks);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mContentViewNotifier.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mContentViewNotifier.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mContentViewNotifier.a(this);
    }

    public static AutomationCreateActivityBuilder builder(Context context) {
        return new AutomationCreateActivityBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the first check passes, a back key press without repeat calls onBackPressed. The
        // event still goes on to super.
        if (org.androidannotations.a.b_2.a() < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readIntentExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("builderExtra")) {
                mExtraBuilder = (IAutomationBuilder) extras_
                        .getSerializable("builderExtra");
            }
            // Whenever extras exist, mBuilder takes mExtraBuilder, even if the key is absent. In
            // that case it keeps whatever mExtraBuilder held before.
            mBuilder = mExtraBuilder;
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mBuilder", mBuilder);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
