/*
 * The concrete list activity, started through its Builder. Its onCreate assigns the toolbar
 * helper, repository and content switcher, and reads the showNewNotif extra. Only then does it
 * call the parent's onCreate, which relies on all four. The setContentView overrides notify
 * view-change listeners, and setIntent rereads the extras. No model state is saved here, so a
 * recreated activity reloads its orders.
 */
package com.braverio.remotely.workorder;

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

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkorderListActivity_
  extends WorkorderListActivity
  implements HasViews
{
  /**
   * Installed as the current notifier during onCreate, and fired after every setContentView.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  @Override
  public View findViewById(int id) {
    return super.findViewById(id);
  }
  
  public static WorkorderListActivity_.Builder builder(Context paramContext)
  {
    return new WorkorderListActivity_.Builder(paramContext);
  }
  
  /**
   * With no extras or no key, showNewNotif stays false.
   */
  private void readExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null) {
      if (localBundle.containsKey("showNewNotif")) {
        this.showNewNotif = localBundle.getBoolean("showNewNotif");
      }
    }
  }
  
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
    // Before Eclair the platform does not call onBackPressed itself. A first, non-repeated Back
    // press is forwarded by hand, and the super call runs in every case.
    if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
}

  public final void onCreate(Bundle paramBundle)
    {
        // This notifier is current only during setup, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    this.toolbarHelper = NavigationDrawerHelperBean.create(this);
    this.workorderService = AppWorkOrderRepository.getInstance(this);
    this.contentSwitcher = FragmentNavigatorBean.create(this);
    // Must precede the parent's onCreate, which passes showNewNotif to the fragment it builds
    // there.
    readExtras();
    // Kept after all assignments because the parent's onCreate calls toolbarHelper,
    // workorderService and contentSwitcher.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Tells listeners registered on this notifier that the views now exist.
    this.viewNotifier.notifyViewChanged(this);
  }
  
  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.viewNotifier.notifyViewChanged(this);
  }
  
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.viewNotifier.notifyViewChanged(this);
  }
  
  public final void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // A new intent only updates showNewNotif. The list fragment already built keeps the value it
    // was given.
    readExtras();
  }
  
  /**
   * Builds the launch intent for this class. withNewNotif sets the extra that readExtras looks
   * for.
   */
  public static final class Builder
    extends ActivityIntentBuilder<WorkorderListActivity_.Builder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public Builder(Context paramContext)
    {
      super(paramContext, WorkorderListActivity_.class);
    }
    
    public WorkorderListActivity_.Builder withNewNotif()
    {
      // Always sets true. Leaving this call out is how a caller gets false.
      return super.extra("showNewNotif", true);
    }
    
    /**
     * Prefers a support fragment, then a platform fragment, so the result returns there. With
     * neither set, the base builder starts from its context.
     */
    public final void startForResult(int paramInt)
    {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, paramInt);
      }
      else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, paramInt);
      }
      else {
        super.startForResult(paramInt);
      }
    }
  }
}
