/*
 * Wires StartupActivity to its services and views. onCreate fills the service fields, builds the
 * shared version service when none exists, restores saved dialog state, then sets the layout,
 * which makes onViewChanged bind views and the retry button and call initialize. initialize posts
 * the parent's initialization to the main thread so it runs after the current step returns. A
 * nested builder starts the activity from a context or a fragment.
 */
package com.braverio.remotely.startup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kapware.spinkit.SpinKitView;
import com.braverio.remotely.R;
import com.braverio.remotely.common.ContextHomeNavigator;
import com.braverio.remotely.commons.ui.ViewSizeAnimator;
import com.braverio.remotely.commons.ui.ViewUtils;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartupActivity_
  extends StartupActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds this activity as a view listener so each setContentView call can notify it.
   */
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // This activity's notifier is current while fields are set up, so the registration on the next
    // line goes to it; the previous notifier is put back after super.onCreate.
    OnViewChangedNotifier savedHelper = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.connectivityManager = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE));
    this.navigator = ContextHomeNavigator.newInstance(this);
    this.accountSession = com.braverio.remotely.commons.account.SingletonAccountHolder.getInstance(this);
    this.residentService = com.braverio.remotely.resident.ResidentManagerSingleton.getInstance(this);
    // The service is built from the application context and kept in a static field, so it outlives
    // this activity and is made only while that field is empty.
    if (SharedVersionInfoService.instance == null)
    {
      // No notifier is current while the shared service is built, and the one it replaced is
      // restored right after.
      OnViewChangedNotifier nullHelper = OnViewChangedNotifier.replaceNotifier(null);
      SharedVersionInfoService service = new SharedVersionInfoService(getApplicationContext());
      SharedVersionInfoService.instance = service;
      service.webserviceCaller = com.braverio.remotely.commons.client.AppWebserviceClient.getInstance(service.context);

      OnViewChangedNotifier.replaceNotifier(nullHelper);
    }
    this.versionInfoSource = SharedVersionInfoService.instance;
    this.residentLoader = com.braverio.remotely.resident.ResidentManagerSingleton.getInstance(this);
    // The dismissed flag and cached version info are set before super.onCreate runs.
    if (savedInstanceState != null) {
      this.versionDialogDismissed = savedInstanceState.getBoolean("mVersionDialogDismissed");
      this.versionInfo = ((VersionInfo)savedInstanceState.getSerializable("mVersionInfo"));
    }
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(savedHelper);
    // Setting the layout notifies viewInjector, which calls onViewChanged and, through it,
    // initialize.
    setContentView(R.layout.startup_activity);
  }

  @Override
  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies listeners so views are bound again whenever the content
    // changes.
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view)
  {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  public static StartupActivityBuilder builder(android.content.Context context)
  {
    return new StartupActivityBuilder(context);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Below Eclair the framework has no onBackPressed routing for the back key, so it is forwarded
    // here by hand.
    if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // Any of these lookups can return null if the layout lacks the id, which the retry button
    // check below guards against.
    this.rootLayout = ((ViewGroup)hasViews.findViewById(R.id.sa_retry_layout_id));
    this.logoView = ((ImageView)hasViews.findViewById(R.id.sa_logo_id));
    this.statusText = ((TextView)hasViews.findViewById(R.id.loading_string));
    this.progressBar = ((ProgressBar)hasViews.findViewById(R.id.progressBar));
    this.spinner = ((SpinKitView)hasViews.findViewById(R.id.sa_retry_spinner_id));
    this.networkMessage = ((TextView)hasViews.findViewById(R.id.sa_service_unavailable_id));
    this.retryButton = ((TextView)hasViews.findViewById(R.id.sa_retry_button_id));

    if (this.retryButton != null) {
      this.retryButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          StartupActivity activity = StartupActivity_.this;
          // retrying is set on every click, even while an earlier animation is still running.
          activity.retrying = true;
          TextView retryButton = activity.retryButton;
          // Only start one retry at a time; the button shrinks and the activity is notified.
          if (!activity.animating) {
            ViewUtils.setVisible(activity.spinner, false);
            activity.animating = true;
            activity.animationPending = true;
            // The label is cleared so no text shows while the button shrinks to a width equal to
            // its height.
            retryButton.setText("");
            ViewSizeAnimator.animateWidth(retryButton, retryButton.getHeight(), activity);
          }
        }
      });
    }
    // Runs only after views are bound, and the override below defers it further.
    initialize();
  }

  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putBoolean("mVersionDialogDismissed", this.versionDialogDismissed);
    // Keys match those read in onCreate; VersionInfo is Serializable so it can go into the bundle.
    outState.putSerializable("mVersionInfo", this.versionInfo);
  }

  @Override
  public final void initialize()
  {
    // Posting to the main looper delays the parent's initialize until the current message, such as
    // onCreate, has finished.
    this.handler.post(new Runnable()
    {
      @Override
      public final void run()
      {
        StartupActivity_.super.initialize();
      }
    });
  }

  /**
   * Builds the launch intent for StartupActivity_ and chooses who starts it when a result is
   * wanted.
   */
  public static final class StartupActivityBuilder extends ActivityIntentBuilder<StartupActivityBuilder>
  {
    private android.support.v4.app.Fragment supportFragment;
    private android.app.Fragment fragment;

    public StartupActivityBuilder(android.content.Context context)
    {
      super(context, StartupActivity_.class);
    }

    @Override
    public final void startForResult(int requestCode)
    {
      // A support fragment takes priority so the result returns to it, then a platform fragment,
      // then the builder's context.
      if (this.supportFragment != null)
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode);
      }
      else
        super.startForResult(requestCode);
    }
  }
}
