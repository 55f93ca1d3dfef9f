package com.braverio.remotely.common;

import android.view.View;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ui.ViewSizeAnimator;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.device.common.LoadingStatusController;

/**
 * Default error fragment.
 *
 */
public final class ErrorFragment extends BaseFragment<CompositeCallbacks> implements View.OnClickListener, LoadingStatusController.Host {

    private LoadingStatusController retryController;

    @Override
    protected final Class<CompositeCallbacks> getCallbackClass() {
        return CompositeCallbacks.class;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.error_fragment;
    }

    /**
     * @return a new error fragment.
     */
    public static FragmentProvider newInstance() {
        return new ErrorFragment();
    }

    @Override
    protected final void initView(View rootView) {
        retryController = new LoadingStatusController(this);
        retryController.bindViews(rootView, R.id.ef_spinner_id, R.id.ef_retry_button_id, R.id.ef_retry_layout_id, R.string.ef_retry_button_text);

        retryController.statusText.setOnClickListener(this);
    }

    /**
     * When the content is ready, hides the spinner and expands the retry button, unless it is already shown.
     */
    @Override
    protected final void onContentReady() {
        // Guarded by animating, so repeated calls do not expand the retry row again.
        LoadingStatusController controller = this.retryController;
        TextView statusText = controller.statusText;
        if (!controller.animating) {
            ViewUtils.setVisible(controller.spinner, false);
            controller.animating = true;
            controller.hideScheduled = false;
            // Expands the retry text to its measured width with the controller as its listener.
            ViewSizeAnimator.animateWidth(statusText, controller.measuredOffset, controller);
        }
    }

    @Override
    public final void onClick(View view) {
        // Ignores clicks when there is no host.
        if (view.getId() == R.id.ef_retry_button_id && host != null) {
            // Asks the host to reload and collapses the retry row; onCollapsed has the host retry
            // once the collapse finishes.
            host.requestReload();
            retryController.startHideAnimation();
        }
    }

    @Override
    public final void onCollapsed() {
        host.retry();
    }

    @Override
    public final boolean isRequestPending() {
        // Reports whether the host has a reload requested.
        return host.isReloadRequested();
    }
}
