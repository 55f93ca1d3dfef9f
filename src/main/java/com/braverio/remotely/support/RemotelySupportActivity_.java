package com.braverio.remotely.support;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;
import com.braverio.remotely.resident.ResidentManagerSingleton;

import org.androidannotations.api.SdkVersionHelper;

/**
 * Concrete activity that fills the parent's collaborators before the parent onCreate runs: the
 * navigator, a shared support bean created on first use, the drawer helper and the configurator.
 * The support bean is a static built from the application context and given the resident service,
 * so later launches of this screen reuse it. The setContentView overloads fire the view-changed
 * notifier. The Builder starts the activity, optionally for a result from a fragment.
 */
public final class RemotelySupportActivity_
    extends RemotelySupportActivity
    implements org.androidannotations.api.view.HasViews
{

    private final org.androidannotations.api.view.OnViewChangedNotifier viewHookHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHookHelper);
        navigator = FragmentNavigatorBean.create(this);
        // The bean is created on first use; a later launch finds the instance already set and
        // skips this block.
        if (ContextSupportBean.instance == null) {
            // The notifier is cleared while the bean is built, so nothing created here registers
            // against this activity.
            org.androidannotations.api.view.OnViewChangedNotifier contextHelperPrevious = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier((org.androidannotations.api.view.OnViewChangedNotifier) null);
            // The application context is used because the bean is kept in a static field, and
            // holding this activity there would keep it alive.
            ContextSupportBean bean = new ContextSupportBean(getApplicationContext());
            ContextSupportBean.instance = bean;
            // Supplies the service whose fetchResident the parent's load calls after configuration
            // succeeds.
            bean.residentService = ResidentManagerSingleton.getInstance(bean.context);
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(contextHelperPrevious);
        }
        supportBean = ContextSupportBean.instance;
        drawerHelper = NavigationDrawerHelperBean.create(this);
	    // Must be set before super.onCreate, because the parent onCreate calls load, which uses
	    // configurator right away.
	    configurator = SupportConfigurator_.getInstance(this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHookHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHookHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewHookHelper.notifyViewChanged(this);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms below ECLAIR only the first back press (repeat count 0) calls
        // onBackPressed; repeats from a held key are ignored.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }

                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final static class Builder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<Builder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public Builder(Context context) {
            super(context, RemotelySupportActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // A support-library fragment is tried first, then a platform fragment, so the result
            // goes back to whichever one is set; with neither, the parent builder starts the
            // activity.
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
