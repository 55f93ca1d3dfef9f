/*
 * Startup screen that checks the network, offers a version upgrade, and then routes to login or
 * home. initialize measures the retry button and calls updateUi, which either shows the offline
 * state or fetches version info. A returned VersionInfo opens VersionUpgradeDialog, which reads it
 * back through getVersionInfo and answers through the dialog host methods. proceedAfterCheck sends
 * signed-out users to login and otherwise preloads resident data, whose result arrives in
 * startupCallback. The flags retrying, animating, animationPending and versionDialogDismissed are
 * shared between these paths and the retry animation callbacks.
 */
package com.braverio.remotely.startup;

import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kapware.spinkit.SpinKitView;
import com.braverio.remotely.R;
import com.braverio.remotely.common.HomeNavigator;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.commons.account.AccountHolder;
import com.braverio.remotely.commons.account.ApiClient;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ui.ViewSizeAnimator;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.resident.ResidentInfo;
import com.braverio.remotely.resident.ResidentService;

import org.androidannotations.annotations.UiThread;

public class StartupActivity
    extends FragmentActivity
    implements Animation.AnimationListener, VersionDialogHost
{

    HomeNavigator navigator;

    AccountHolder accountSession;

    ApiClient<ResidentInfo> residentLoader;

    ResidentService residentService;

    VersionInfoSource versionInfoSource;

    ConnectivityManager connectivityManager;

    SpinKitView spinner;

    ProgressBar progressBar;

    TextView retryButton;

    TextView networkMessage;

    TextView statusText;

    ViewGroup rootLayout;

    ImageView logoView;

    /**
     * Full width of the retry button, measured once in initialize and used as the target width
     * when the button is animated in.
     */
    private int measuredWidth;
    boolean retrying;
    boolean animating;
    boolean animationPending;
    VersionInfo versionInfo;
    boolean versionDialogDismissed;

    @UiThread
    void initialize() {
        spinner.start();
        measuredWidth = ViewSizeAnimator.measureWidth(rootLayout, retryButton);
        updateUi();
    }

    private void updateUi() {
        // No active network, or one that is not connected, counts as offline.
        boolean networkConnected = connectivityManager.getActiveNetworkInfo() != null && connectivityManager
            .getActiveNetworkInfo().isConnected();
        ViewUtils.setVisibility(retryButton, !networkConnected, View.INVISIBLE);
        ViewUtils.setVisible(networkMessage, !networkConnected);
        Resources resources = getResources();
        if (networkConnected) {
            // While retrying, the loading look is left as it is and only the retry button is kept
            // visible.
            if (!retrying) {
                ViewUtils.setVisible(progressBar, true);
                logoView.setImageDrawable(resources.getDrawable(R.drawable.logo_startup));
                statusText.setTextColor(resources.getColor(R.color.startup_loading_text_color));
                statusText.setText(R.string.sa_loading_text);
            }
            else {
                ViewUtils.setVisible(retryButton, true);
            }
            // Once the user has accepted the upgrade dialog, later passes skip the version fetch
            // and go straight on.
            if (versionDialogDismissed) {
                proceedAfterCheck();
            }
            else {
                versionInfoSource.fetchVersionInfo(new ResponseCallback<VersionInfo>() {
                    @Override
                    public void onSuccess(VersionInfo result) {
                        // With no version info returned, startup continues at once; otherwise the
                        // dialog decides what happens next.
                        if (result != null) {
                            versionInfo = result;
                            VersionUpgradeDialog dialog = new VersionUpgradeDialog();
                            DialogHelper.showFragment(StartupActivity.this.getSupportFragmentManager(), dialog, null);
                        }
                        else {
                            proceedAfterCheck();
                        }
                    }

                    @Override
                    public void onError(ICallbackErrorResponse error) {
                        // A failed fetch is shown like a network error, and the retry button is
                        // animated in.
                        retrying = false;
                        Resources resources = getResources();
                        ViewUtils.setVisible(progressBar, false);
                        ViewUtils.setVisible(retryButton, true);
                        logoView.setImageDrawable(resources.getDrawable(R.drawable.logo_error));
                        statusText.setTextColor(resources.getColor(R.color.startup_loading_retry_text_color));
                        statusText.setText(R.string.sa_network_unavailable);
                        showRetry(retryButton);
                    }
                });
            }
        }
        else {
            ViewUtils.setVisible(progressBar, false);
            retrying = false;
            showRetry(retryButton);
            logoView.setImageDrawable(resources.getDrawable(R.drawable.logo_error));
            statusText.setTextColor(resources.getColor(R.color.startup_loading_retry_text_color));
            statusText.setText(R.string.sa_network_unavailable);
        }
    }

    /**
     * When not signed in, login opens and this screen finishes. When signed in, resident data is
     * preloaded and startupCallback decides the next screen.
     */
    final void proceedAfterCheck() {
        if (!accountSession.getSession().isSignedIn()) {
            LoginActivity_.builder(this).start();
            finish();
            return;
        }
        else {
            residentService.preloadData(startupCallback);
        }
     }

    private void showRetry(TextView textView) {
        // Only one width animation runs at a time, so a call during an animation is ignored.
        if (animating == false) {
            ViewUtils.setVisible(spinner, false);
            animating = true;
            animationPending = false;
            ViewSizeAnimator.animateWidth(textView, measuredWidth, this);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // per AnimationListener
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
        // If an update was flagged during the animation, the UI is refreshed now. Then, 500 ms
        // later, the spinner reappears if the retry is still in progress.
        if (animationPending) {
            updateUi();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retrying && animationPending == true) {
                        ViewUtils.setVisible(spinner, true);
                    }
                }
            }, 500);
        }
        else {
            // With nothing pending, the finished animation leaves the button showing its retry
            // label.
            retryButton.setText(R.string.ef_retry_button_text);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // per AnimationListener
    }

    private ResponseCallback<Void> startupCallback = new ResponseCallback<Void>() {
        @Override
        public void onError(ICallbackErrorResponse error) {
            // A failed preload on first start signs out and returns to login; during a retry it
            // brings the retry button back instead.
            if (!retrying) {
                retrying = false;
                residentLoader.signOut();
                LoginActivity_.builder(StartupActivity.this).start();
                StartupActivity.this.finish();
            } else {
                retrying = false;
                showRetry(retryButton);
            }
        }

        @Override
        public void onSuccess(Void result) {
            retrying = false;
            navigator.navigateHome(StartupActivity.this);
            StartupActivity.this.finish();
        }
    };

    @Override
    public final void onConfirmDialogNegativeClicked(DialogFragment dialog) {
    }

    @Override
    public final VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * Accepting the upgrade dialog records it, so updateUi will not fetch again, and continues
     * startup. The negative button does nothing, and a dismiss request closes this screen.
     */
    @Override
    public final void onConfirmDialogPositiveClicked(DialogFragment dialog) {
        versionDialogDismissed = true;
        proceedAfterCheck();
    }

    @Override
    public final void onDismissRequested() {
        finish();
    }
}
