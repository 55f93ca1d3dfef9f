/*
 * Concrete activity that fills TimeAutomationTriggerActivity's dependencies and keeps its state
 * across recreation. Its onCreate creates the navigator, fab container and drawer helper, loads
 * the automation builder from the intent, and then lets saved state override the builder, repeat
 * builder and trigger time before the parent onCreate runs. Because the restored values are
 * non-null, the parent keeps them instead of creating defaults. The nested intent builder starts
 * this screen with the automation builder as an extra.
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

import com.braverio.remotely.common.ContextFabContainer;
import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;
import com.braverio.remotely.ha.automation.IAutomationBuilder;
import com.braverio.remotely.ha.automation.TimeTriggerBuilder;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.LocalTime;

public final class TimeAutomationTriggerActivity_
        extends TimeAutomationTriggerActivity
        implements HasViews {


  /**
   * Receives the view-changed listeners registered during creation and is notified after each
   * setContentView.
   */
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Swapped in only while onCreate runs; the previous notifier is restored at the end.
    final OnViewChangedNotifier _originalMultiHookHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    presenter = FragmentNavigatorBean.create(this);
    fabHelper = ContextFabContainer.create(this);
    toolbarHelper = NavigationDrawerHelperBean.create(this);
    // Intent first, then saved state, so a saved builder wins after recreation.
    loadBuilderFromIntent();
    if (savedInstanceState!= null) {
      automationBuilder = ((IAutomationBuilder) savedInstanceState.getSerializable("mBuilder"));
      // A restored triggerBuilder and triggerTime make the parent's null checks skip creating
      // defaults, which keeps the user's repeats and time.
      triggerBuilder = ((TimeTriggerBuilder) savedInstanceState.getSerializable("mTimeTriggerBuilder"));
      triggerTime = ((LocalTime) savedInstanceState.getSerializable("mTriggerTime"));
    }
    // Every field the parent reads in onCreate, such as fabHelper, toolbarHelper and presenter,
    // must be set before this call.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(_originalMultiHookHelper);
  }

  @Override
  public final View findViewById(int id) {
    return super.findViewById(id);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    lifecycleHelper.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    lifecycleHelper.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    lifecycleHelper.notifyViewChanged(this);
  }

  public static TimeAutomationTriggerActivityBuilder builder(Context context) {
    return new TimeAutomationTriggerActivityBuilder(context);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // Below ECLAIR, a first press of back (repeat count 0) calls onBackPressed, and the event
    // still goes on to the superclass.
    if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Leaves automationBuilder as it is when there are no extras or no mBuilder key.
   */
  private void loadBuilderFromIntent() {
    final Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("mBuilder")) {
        automationBuilder = ((IAutomationBuilder) extras_.getSerializable("mBuilder"));
      }
    }
  }

  @Override
  public final void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Reads the builder again from the replacing intent.
    loadBuilderFromIntent();
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match the ones read in onCreate; null fields are restored as null.
    outState.putSerializable("mBuilder", automationBuilder);
    outState.putSerializable("mTimeTriggerBuilder", triggerBuilder);
    outState.putSerializable("mTriggerTime", triggerTime);
  }

  /**
   * Intent builder for this activity that puts the automation builder under the mBuilder key.
   */
  public final static class TimeAutomationTriggerActivityBuilder
      extends ActivityIntentBuilder<TimeAutomationTriggerActivityBuilder>
  {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public TimeAutomationTriggerActivityBuilder(Context context) {
      super(context, TimeAutomationTriggerActivity_.class);
    }

    public final TimeAutomationTriggerActivityBuilder setBuilder(IAutomationBuilder builder) {
      return super.extra("mBuilder", builder);
    }

    @Override
    public final void startForResult(int requestCode) {
      // Prefers the support fragment, then the platform fragment, and falls back to the base
      // builder's start.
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
