/*
 * Subclass used to launch the edit screen. Before the parent onCreate runs, it injects the client,
 * navigator, drawer helper and FAB container, and it reads the KeyCodeBuilder passed as the
 * "mBuilder" extra; a saved builder and loading flag then replace those values. It saves the same
 * state, re-reads the extras on a new intent, and offers EditIntentBuilder so callers can pass a
 * builder and start the screen for a result.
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

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KeyCodeEditActivity_
    extends KeyCodeEditActivity
    implements HasViews
{


    /**
     * This notifier is active only while onCreate runs, and each setContentView call reports a
     * view change to it.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back once the parent onCreate returns.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // These fields must be set before super.onCreate, which reads fabLayout, toolbarHelper,
        // contentNavigator and keyCodeBuilder straight away.
        keyCodeClient = HomeAutomationSingleton.getInstance(this);
        contentNavigator = FragmentNavigatorBean.create(this);
        toolbarHelper = NavigationDrawerHelperBean.create(this);
        fabLayout = ContextFabContainer.create(this);
        injectExtras();
        // Restoring after injectExtras means a saved builder wins over the one in the intent,
        // which keeps in-progress edits across recreation.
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
     * Callers chain setBuilder and then startForResult, as the view screen does with request code
     * 1.
     */
    public static EditIntentBuilder newBuilder(Context context) {
        return new EditIntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed is not dispatched automatically before API 5.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }


    // Reads the Key Code builder passed in the intent extras.
    private void injectExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            // Without this extra, keyCodeBuilder keeps its previous value, which is null on a
            // first start.
            if (bundle.containsKey("mBuilder")) {
                keyCodeBuilder = ((KeyCodeBuilder) bundle.getSerializable("mBuilder"));
            }
        }
    }


    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Runs on each intent replacement, so onNewIntent with a new builder swaps the code being
        // edited.
        injectExtras();
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onCreate reads back.
        outState.putSerializable("mBuilder",keyCodeBuilder);
        outState.putBoolean("mLoading",loading);
    }

    public final static class EditIntentBuilder
        extends ActivityIntentBuilder<EditIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public EditIntentBuilder(Context context) {
            super(context, KeyCodeEditActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Starts from the support fragment, then from the platform fragment, then from the
            // context, so the result returns to whichever of them launched it.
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

        public final EditIntentBuilder setBuilder(KeyCodeBuilder mBuilder) {
            // Stored under the "mBuilder" key that injectExtras reads.
            return super.extra("mBuilder", mBuilder);
        }

    }

}
