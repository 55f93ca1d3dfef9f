/*
 * Subclass of WorkorderActivity that injects its collaborators before the parent's onCreate and
 * saves and restores itemTypes and the two status flags across recreation. It also offers an
 * intent builder for starting the screen. The setContentView overrides notify the view injector
 * after each layout change.
 */
package com.braverio.remotely.workorder;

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

import java.util.ArrayList;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkorderActivity_
    extends WorkorderActivity
    implements HasViews
{


    /**
     * Collects the view-change listeners that register while this notifier is current during
     * onCreate.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier for the duration of onCreate and puts the previous one
        // back at the end.
        OnViewChangedNotifier previousViewHookHelper = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // These are assigned before super.onCreate because the parent's onCreate uses setup, ui,
        // residentProvider and presenter immediately.
        imageLoader = SharedBitmapDownloader.getInstance(this);
        presenter = AppWorkOrderRepository.getInstance(this);
        ui = FragmentNavigatorBean.create(this);
        residentProvider = ResidentManagerSingleton.getInstance(this);
        setup = NavigationDrawerHelperBean.create(this);
        if (savedInstanceState!= null) {
            // The keys here must match those written in onSaveInstanceState.
            itemTypes = ((ArrayList) savedInstanceState.getSerializable("mRequestTypes"));
            loading = savedInstanceState.getBoolean("mLoading");
            errorOccurred = savedInstanceState.getBoolean("mErrorOccurred");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHookHelper);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only before Eclair; later platforms route Back to onBackPressed themselves, so
        // doing it here as well would handle it twice.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR){
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Repeat events from a held-down key are ignored.
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Uses the same three keys that onCreate reads back.
        savedInstanceState.putSerializable("mRequestTypes", itemTypes);
        savedInstanceState.putBoolean("mLoading", loading);
        savedInstanceState.putBoolean("mErrorOccurred", errorOccurred);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, WorkorderActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Starts from the support fragment if one is set, otherwise from the framework
            // fragment, otherwise from the context, so the result is delivered to that caller.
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
