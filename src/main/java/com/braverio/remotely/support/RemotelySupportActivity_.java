package com.braverio.remotely.support;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;
import com.braverio.remotely.resident.ResidentManagerSingleton;

import org.androidannotations.a.b_2;

/**
 * Supplies the collaborators RemotelySupportActivity reads before its onCreate runs.
 */
public final class RemotelySupportActivity_
    extends RemotelySupportActivity
    implements org.androidannotations.a.b.a
{

    private final org.androidannotations.a.b.c viewHookHelper = new org.androidannotations.a.b.c();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        org.androidannotations.a.b.c previousHelper = org.androidannotations.a.b.c.a(viewHookHelper);
        navigator = FragmentNavigatorBean.create(this);
        // One shared ContextSupportBean is created on first use. It is built from the application
        // context, so it does not hold this activity.
        if (ContextSupportBean.instance == null) {
            // The value in effect is set aside while the shared bean is built, then passed back
            // below.
            org.androidannotations.a.b.c contextHelperPrevious = org.androidannotations.a.b.c.a((org.androidannotations.a.b.c) null);
            ContextSupportBean bean = new ContextSupportBean(getApplicationContext());
            ContextSupportBean.instance = bean;
            // residentService must be set here, since the menu flow reads it from supportBean.
            bean.residentService = ResidentManagerSingleton.getInstance(bean.context);
            org.androidannotations.a.b.c.a(contextHelperPrevious);
        }
        // Every instance of this activity shares the same bean.
        supportBean = ContextSupportBean.instance;
        drawerHelper = NavigationDrawerHelperBean.create(this);
	    // Must be assigned before super.onCreate, which calls configurator.configure.
	    configurator = SupportConfigurator_.getInstance(this);
        super.onCreate(savedInstanceState);
        // Puts back the value returned at the start of onCreate.
        org.androidannotations.a.b.c.a(previousHelper);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Each overload runs the hook only after the view is set.
        super.setContentView(layoutResID);
        viewHookHelper.a(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHookHelper.a(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewHookHelper.a(this);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key with no repeat calls onBackPressed here. The event still goes on to the
        // superclass afterwards.
        if (b_2.a() < 5) {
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
        extends org.androidannotations.a.a.a<Builder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public Builder(Context context) {
            super(context, RemotelySupportActivity_.class);
        }

        @Override
        public final void a(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode);
                } else {
                    super.a(requestCode);
                }
            }
        }
    }
}
