/*
 * A subclass of KeyCodeViewActivity that sets up the toolbar helper and content navigator, reads
 * the key code from intent extras or saved state, and handles results for request code 1. onCreate
 * fills these fields before calling super, so the parent class finds them ready. Every
 * setContentView notifies the view-changed helper. IntentBuilder starts this activity with the key
 * code as an extra, launching it from a support fragment, a platform fragment or the context.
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

import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;
import com.braverio.remotely.ha.device.common.IKeyCode;
import com.braverio.remotely.ha.device.common.KeyCodeBuilder;

import org.androidannotations.api.SdkVersionHelper;

public final class KeyCodeViewActivity_ extends KeyCodeViewActivity implements org.androidannotations.api.view.HasViews {
    /**
     * Collects view-changed listeners registered during onCreate, and is notified each time a
     * content view is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier helper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier and restores the previous one after super.onCreate, so
        // registrations made during creation go to helper.
        org.androidannotations.api.view.OnViewChangedNotifier t = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(helper);
        toolbarHelper = NavigationDrawerHelperBean.create(this);
        contentNavigator = FragmentNavigatorBean.create(this);
        // Intent extras are read first and saved state then overrides them, so a recreated
        // activity keeps its last key code.
        loadKeyCodeFromIntent();
        if (savedInstanceState != null) {
            keyCode = ((IKeyCode) savedInstanceState.getSerializable("mKeyCode"));
        }
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(t);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static KeyCodeViewActivity_.IntentBuilder intentBuilder(Context context) {
        return new KeyCodeViewActivity_.IntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Platforms before SDK 5 have no onBackPressed dispatch of their own
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadKeyCodeFromIntent() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mKeyCode")) {
                keyCode = ((IKeyCode) extras_.getSerializable("mKeyCode"));
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloads the key code when a new intent replaces the old one. If the new intent lacks the
        // extra, the current key code is kept.
        loadKeyCodeFromIntent();
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saved under the same key as the intent extra, so onCreate reads both sources the same
        // way.
        state.putSerializable("mKeyCode", keyCode);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  1 :
                // A missing result intent or missing extras becomes an empty bundle, so looking up
                // the builder yields null rather than failing.
                Bundle extras = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                KeyCodeBuilder kcb = ((KeyCodeBuilder) extras.getSerializable("builder"));
                // The key code is rebuilt from the returned builder, if any, whatever the result
                // code, and the content is refreshed to show it.
                if (kcb != null) {
                    keyCode = kcb.toKeyCode();
                }
                contentNavigator.refreshContent();
                if (resultCode == -1) {
                    finish();
                }
                break;
        }
    }

    public static final class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<KeyCodeViewActivity_.IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, KeyCodeViewActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // A support fragment takes precedence over a platform fragment, and the context is
            // used only when neither is set; the result is delivered to whichever one started the
            // activity.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        public final IntentBuilder withKeyCode(IKeyCode value) {
            // Uses the same key that loadKeyCodeFromIntent and onSaveInstanceState use.
            return super.extra("mKeyCode", value);
        }
    }
}
