/*
 * Drives a status text that shrinks with a width animation and then, if a request is still
 * pending, gives way to a spinner. The caller binds the views and calls startHideAnimation to
 * start the collapse, and this class reports the end of the collapse back through
 * Host.onCollapsed. When an animation ends without a scheduled hide, the text shows the queued
 * text or the default string. The animating and hideScheduled flags carry state between the start
 * call, the animation end and the delayed spinner check.
 */
package com.braverio.remotely.ha.device.common;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.kapware.spinkit.SpinKitView;
import com.braverio.remotely.R;
import com.braverio.remotely.commons.ui.ViewSizeAnimator;
import com.braverio.remotely.commons.ui.ViewUtils;

public class LoadingStatusController implements Animation.AnimationListener
{

    private static final String TAG = LoadingStatusController.class.getSimpleName();
    private int defaultTextResId;
    private Host host;
    /**
     * Text shown once when an animation ends without a scheduled hide, then cleared.
     */
    public CharSequence pendingText;
    public boolean hideScheduled;
    public boolean animating;
    public int measuredOffset;
    public SpinKitView spinner;
    public TextView statusText;
    public ViewGroup container;

    public interface Host
    {
        void onCollapsed();
        boolean isRequestPending();
    }

    public LoadingStatusController(Host host)
    {
        this.host = host;
    }

    /**
     * Must run before the other methods, which use the views stored here; the spinner, the text
     * and the container are cast to the view types expected.
     */
    public final void bindViews(View root, int spinnerId, int statusId, int containerId, int textId)
    {
        this.statusText = (TextView)root.findViewById(statusId);
        this.spinner = (SpinKitView)root.findViewById(spinnerId);
        this.container = (ViewGroup)root.findViewById(containerId);
        this.measuredOffset = ViewSizeAnimator.measureWidth(container, statusText);
        this.defaultTextResId = textId;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        animating = false;

        if(hideScheduled)
        {
            host.onCollapsed();

            // Runs 500 ms after the collapse on the current thread's looper and shows the spinner
            // only if a request is still pending and the hide is still scheduled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    if (host.isRequestPending() && hideScheduled)
                    {
                        ViewUtils.setVisible(spinner, true);
                        if (!spinner.running)
                        {
                            spinner.start();
                        }
                    }
                }
            }, 500);

        }
        else if (pendingText != null)
        {
            statusText.setText(pendingText);
            pendingText = null;
        }
        else
        {
            statusText.setText(defaultTextResId);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    public final void startHideAnimation()
    {
        final TextView mainStatusText =  this.statusText;

        // Calls made while an animation runs are ignored, so a second collapse cannot restart the
        // first.
        if(animating)
        {
            return;
        }

        ViewUtils.setVisible(spinner, false);

        animating = true;
        hideScheduled = true;

        // The text and drawables are cleared before the width animation, so no content shows while
        // the view shrinks; the text's height is passed as the width argument.
        mainStatusText.setText("");
        mainStatusText.setCompoundDrawables(null, null, null, null);

        ViewSizeAnimator.animateWidth(mainStatusText, mainStatusText.getHeight(), this);
    }


    public final void showLoadingStatus()
    {
        this.statusText.setText(R.string.ssb_loading_status_text);
    }
}
