/*
 * Extends the activity to inject its collaborators, intent extras and saved state before the
 * parent's onCreate runs, and to pass the thermostat settings result back into the builder. init
 * fills the helper beans and client, reads the mInitialPage and mBuilder extras, then replaces
 * fields from saved state when the activity is recreated; onSaveInstanceState writes the same
 * three keys back. The setContentView overloads notify a view-change hook that is installed only
 * for the duration of onCreate. IntentBuilder is how callers start the screen with a page and a
 * builder.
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

import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IAutomationBuilder;
import com.braverio.remotely.ha.automation.ThermostatConnection;
import com.braverio.remotely.ha.automation.TimeTriggerBuilder;

import java.io.Serializable;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AutomationManagementActivity_
    extends AutomationManagementActivity
    implements HasViews {

  /**
   * Receives view-change notifications only while onCreate runs, when it is installed as the
   * current notifier.
   */
  private final OnViewChangedNotifier viewHook = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored after the parent's onCreate, so the swap covers only this
    // creation.
    OnViewChangedNotifier previousHookHelper = OnViewChangedNotifier.replaceNotifier(viewHook);
    // Injection runs before the parent's onCreate because that method at once uses builder, the
    // helper beans and haClient.
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousHookHelper);
  }

  @Override
  public View findViewById(int id) {
    return super.findViewById(id);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewHook.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewHook.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewHook.notifyViewChanged(this);
  }

  /**
   * Entry point for callers to start this screen with an initial page and builder.
   */
  public static AutomationManagementActivity_.IntentBuilder createBuilder(Context context) {
    return new AutomationManagementActivity_.IntentBuilder(context);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // On SDK levels before ECLAIR a first back-key press also calls onBackPressed, so the
    // unsaved-changes prompt applies there; the event still goes on to super.
    if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) &&
        (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  private void init(Bundle savedInstanceState) {
    fabController = com.braverio.remotely.common.ContextFabContainer.create(this);
    actionBarController = com.braverio.remotely.common.NavigationDrawerHelperBean.create(this);
    activityHost = com.braverio.remotely.common.FragmentNavigatorBean.create(this);
    haClient = com.braverio.remotely.ha.client.HomeAutomationSingleton.getInstance(this);
    // Extras are read first and saved state second, so on recreation the restored builder, with
    // its edits, replaces the one from the intent.
    injectExtras();
    if (savedInstanceState != null) {
      // The keys match those written in onSaveInstanceState; each stored value must be
      // Serializable.
      pendingAutomation = ((IAutomation) savedInstanceState.getSerializable("mRunAutomation"));
      timeTriggerBuilder = ((TimeTriggerBuilder) savedInstanceState.getSerializable("mTimeTriggerBuilder"));
      builder = ((IAutomationBuilder) savedInstanceState.getSerializable("mBuilder"));
    }
  }

  private void injectExtras() {
    Intent intent_ = getIntent();
    Bundle extras_ = intent_.getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("mInitialPage")) {
        initialPage = ((PageType) extras_.getSerializable("mInitialPage"));
      }
      if (extras_.containsKey("mBuilder")) {
        builder = ((IAutomationBuilder) extras_.getSerializable("mBuilder"));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // A new intent re-reads the extras, replacing builder and initial page where they are present.
    super.setIntent(newIntent);
    injectExtras();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("mRunAutomation", pendingAutomation);
    outState.putSerializable("mTimeTriggerBuilder", timeTriggerBuilder);
    outState.putSerializable("mBuilder", builder);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Request code 1 is the thermostat settings screen started by editThermostatConnection.
      case 1:
        Bundle extras_;
        // A missing result or missing extras fall back to an empty bundle, which yields two nulls
        // and leaves the builder unchanged.
        if ((data != null) && (data.getExtras() != null)) {
          extras_ = data.getExtras();
        } else {
          extras_ = new Bundle();
        }
        ThermostatConnection thermostatConnectionResult = ((ThermostatConnection) extras_
            .getSerializable("thermostatConnection"));
        Serializable editTagResult = extras_.getSerializable("editTag");
        // Both the connection and its edit tag are needed; if either is missing nothing is
        // attached or refreshed.
        if ((thermostatConnectionResult != null) && (editTagResult != null)) {
          builder.attachThermostat(editTagResult, thermostatConnectionResult);
          super.refresh();
        }
        break;
      default:
        break;
    }
  }

  public static final class IntentBuilder
      extends ActivityIntentBuilder<AutomationManagementActivity_.IntentBuilder> {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, AutomationManagementActivity_.class);
    }

    @Override
    public void startForResult(int requestCode) {
      // The result goes to whichever started the activity: the support fragment first, then the
      // framework fragment, otherwise the context.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode);
        } else {
          super.startForResult(requestCode);
        }
      }
    }

    public AutomationManagementActivity_.IntentBuilder setInitialPage(PageType initialPage) {
      // Stored under the key that injectExtras reads back into initialPage.
      return ((AutomationManagementActivity_.IntentBuilder) super.extra("mInitialPage", initialPage));
    }

    public AutomationManagementActivity_.IntentBuilder setBuilder(
        IAutomationBuilder builder) {
      // Stored under the key that injectExtras reads back into builder.
      return ((AutomationManagementActivity_.IntentBuilder) super.extra("mBuilder", builder));
    }
  }
}
