/*
 * Subclass of ThermostatSettingsActivity that supplies its dependencies and state before the
 * parent's onCreate runs. It creates the drawer helper and fragment navigator, then reads the edit
 * tag and thermostat connection from the intent extras. After recreation it reads them from saved
 * state, which overrides the extras. It saves both values in onSaveInstanceState and notifies view
 * listeners after each setContentView. Its builder puts both extras on an intent and starts the
 * activity from a support fragment, a platform fragment or the context.
 */
package com.braverio.remotely.ha.automation.management;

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
import com.braverio.remotely.ha.automation.ThermostatConnection;

import java.io.Serializable;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThermostatSettingsActivity_ extends ThermostatSettingsActivity
    implements HasViews
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed only for the span of onCreate, and the previous
        // one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Created before super.onCreate because the parent's onCreate calls actionBarHelper and
        // presenter at once.
        actionBarHelper = NavigationDrawerHelperBean.create(this);
        presenter = FragmentNavigatorBean.create(this);
        injectExtras_();
        // Saved values are read after the extras, so on recreation they replace what the intent
        // carried, even with null if a key is absent.
        if (savedInstanceState!= null) {
            mEditTag = ((Serializable) savedInstanceState.getSerializable("mEditTag"));
            connection = ((ThermostatConnection) savedInstanceState.getSerializable("mThermostatConnection"));
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified only after the content view is in place, so view lookups they
        // make can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ThermostatSettingsActivity_.ThermostatSettingsBuilder builder(Context context) {
        return new ThermostatSettingsActivity_.ThermostatSettingsBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Platforms before API 5 do not dispatch the back key to onBackPressed
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first back key event is sent here; repeats are not, and every key is still
            // passed on to super.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, both fields keep their current values; each key below is checked on its
        // own, so an intent that has only one of them leaves the other field as it was.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("mEditTag")) {
            mEditTag = ((Serializable) extras_.getSerializable("mEditTag"));
        }
        if (extras_.containsKey("mThermostatConnection")) {
            connection = ((ThermostatConnection) extras_.getSerializable("mThermostatConnection"));
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent reads its extras again, so a new intent can change the edit tag and
        // connection after the activity is created.
        injectExtras_();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same keys as the extras, so onCreate restores both values the same way it reads
        // the intent.
        bundle.putSerializable("mEditTag", mEditTag);
        bundle.putSerializable("mThermostatConnection", connection);
    }

    /**
     * Builds the intent for this activity, storing its extras under the keys injectExtras_ reads.
     */
    public final static class ThermostatSettingsBuilder
        extends ActivityIntentBuilder<ThermostatSettingsBuilder>
    {

        private Fragment fragment1_;
        private android.support.v4.app.Fragment fragment_;

        public ThermostatSettingsBuilder(Context context) {
            super(context, ThermostatSettingsActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, and only then the
            // context, so the result goes back to whichever of them started the activity.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment1_ != null) {
                    fragment1_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        public final ThermostatSettingsActivity_.ThermostatSettingsBuilder withEditTag(Serializable editTag) {
            // Stored under the key injectExtras_ and onSaveInstanceState use for mEditTag.
            return super.extra("mEditTag", editTag);
        }

        public final ThermostatSettingsActivity_.ThermostatSettingsBuilder withConnection(ThermostatConnection connection) {
            // Stored under the key read back into connection, which the parent's callbacks and
            // back result depend on.
            return super.extra("mThermostatConnection", connection);
        }

    }

}
