/*
 * The concrete details activity, started through its Builder. Its onCreate assigns every
 * dependency from factories and singletons, reads the work-order id extra, and restores the four
 * model fields from a saved bundle. Only then does it call the parent's onCreate, which uses all
 * of them. onSaveInstanceState writes those fields under the keys onCreate reads back. The
 * setContentView overrides notify view-change listeners, and setIntent rereads the extras.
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
import com.braverio.remotely.notification.ContextNotificationRepository;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentManagerSingleton;

import java.util.ArrayList;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkorderDetailsActivity_
  extends WorkorderDetailsActivity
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
  
  public static WorkorderDetailsActivity_.Builder builder(Context paramContext)
  {
    return new WorkorderDetailsActivity_.Builder(paramContext);
  }
  
  /**
   * With no extras or no key, workorderId keeps its previous value, which is 0 on a first launch.
   */
  private void readExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null) {
      if (localBundle.containsKey("mWorkorderId")) {
        this.workorderId = localBundle.getInt("mWorkorderId");
      }
    }
  }
  
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
    // The platform only calls onBackPressed itself from Eclair on. On older SDKs, a first,
    // non-repeated Back press is forwarded by hand, and the super call still follows in every
    // case.
    if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
}

  /**
   * Keys must match those read in onCreate. A null field is stored as null and restored as null.
   */
  public final void onSaveInstanceState(Bundle paramBundle){
    super.onSaveInstanceState(paramBundle);
    paramBundle.putSerializable("mResident", this.resident);
    paramBundle.putSerializable("mServicePro", this.servicePro);
    paramBundle.putSerializable("mWorkorderNotes", this.workorderNotes);
    paramBundle.putSerializable("mWorkorder", this.workOrder);
}

  public final void onCreate(Bundle paramBundle)
    {
        // Swaps in this activity's notifier for the whole setup and restores the previous one
        // after the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    this.contentSwitcher = FragmentNavigatorBean.create(this);
    this.workorderService = AppWorkOrderRepository.getInstance(this);
    this.notificationLoader = ContextNotificationRepository.getInstance(this);
    this.toolbarHelper = NavigationDrawerHelperBean.create(this);
    this.imageLoader = ThreadedImageLoader.create(this);
    this.residentLoader = ResidentManagerSingleton.getInstance(this);
    // Must precede the parent's onCreate, which tests workorderId to decide whether to load.
    readExtras();
    // A null bundle means a fresh start, so the model fields stay null until loaded.
    if (paramBundle != null)
    {
      this.resident = ((Resident)paramBundle.getSerializable("mResident"));
      this.servicePro = ((ServicePro)paramBundle.getSerializable("mServicePro"));
      // An unchecked cast: the list is trusted to hold WorkorderNote items because
      // onSaveInstanceState stored it.
      this.workorderNotes = ((ArrayList)paramBundle.getSerializable("mWorkorderNotes"));
      this.workOrder = ((WorkOrder)paramBundle.getSerializable("mWorkorder"));
    }
    // Kept last because the parent's onCreate uses toolbarHelper, contentSwitcher,
    // workorderService, residentLoader and workorderId.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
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
    // A new intent updates workorderId only. It does not start any load by itself.
    readExtras();
  }
  
  /**
   * Builds the launch intent for this class. withWorkorderId stores the id under the key
   * readExtras reads.
   */
  public static final class Builder
    extends ActivityIntentBuilder<WorkorderDetailsActivity_.Builder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public Builder(Context paramContext)
    {
      super(paramContext, WorkorderDetailsActivity_.class);
    }

    public WorkorderDetailsActivity_.Builder withWorkorderId(int paramInt)
    {
      this.intent.putExtra("mWorkorderId", paramInt);
      return this;
    }
    
    /**
     * Prefers a support fragment, then a platform fragment, so the result returns to that
     * fragment. With neither set, the base builder starts from its context.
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
