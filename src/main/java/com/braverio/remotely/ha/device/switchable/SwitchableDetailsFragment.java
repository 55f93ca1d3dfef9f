/*
 * Detail screen for one switchable device, driven by a SwitchableDetailsPresenter host that
 * BaseFragment supplies. initView finds the circle, icon and battery views and has a
 * LoadingStatusController bind the spinner, switch and loading text. onContentReady then refreshes
 * the host and redraws the title, icon, circle, status text and battery from the host's current
 * device. A click on the root view goes to the host and starts the controller's hide animation,
 * and the remaining overrides pass pending-command and collapse state through to the host.
 */
package com.braverio.remotely.ha.device.switchable;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.commons.ha.device.common.ISwitchableDevice;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.view.deviceitem.BatteryStatusView_;
import com.braverio.remotely.ha.device.common.LoadingStatusController;
import com.braverio.remotely.ha.device.common.SwitchableDetailsPresenter;

public final class SwitchableDetailsFragment extends BaseFragment<SwitchableDetailsPresenter>
        implements View.OnClickListener, LoadingStatusController.Host {

    /**
     * Created in initView. onContentReady reads its statusText, so initView must run before
     * content is shown.
     */
    private LoadingStatusController statusController;

    private View circleView;
    private ImageView iconView;
    private BatteryStatusView_ batteryStatusView;

    @Override
    protected final Class<SwitchableDetailsPresenter> getCallbackClass() {
        return SwitchableDetailsPresenter.class;
    }

    @Override
    protected final int getLayoutId() {

        return R.layout.switchable_details_fragment;
    }

    public static FragmentProvider newInstance() {
        return new SwitchableDetailsFragment();
    }

    @Override
    protected final void initView(View view) {
        circleView = view.findViewById(R.id.sdf_circle_id);
        iconView = (ImageView) view.findViewById(R.id.sdf_icon_id);
        // The listener is on the whole root view, so a tap anywhere on the screen counts, not only
        // a tap on the status.
        view.setOnClickListener(this);
        batteryStatusView = (BatteryStatusView_) view.findViewById(R.id.sdf_battery_status_id);

        statusController = new LoadingStatusController(this);
        statusController.bindViews(
                view,
                R.id.sdf_spinner_id,
                R.id.sdf_switch_id,
                R.id.sdf_spinner_layout_id,
                R.string.ssb_loading_status_text);
    }

    @Override
    public final void onContentReady() {
        // The refresh is requested before the current device is read; the code below uses whatever
        // device the host holds at that moment.
        host.onRefresh();

        // The cast assumes the host only supplies switchable devices; any other device type would
        // throw ClassCastException here.
        ISwitchableDevice device = (ISwitchableDevice) host.getCurrentDevice();

        // Hidden first and shown again only in the available branch, so a missing or unavailable device
        // never shows a battery level.
        ViewUtils.setVisible(batteryStatusView, false);
        if (device == null) {
            getActivity().setTitle("");
            // Both branches rebuild the options menu so it matches the device just shown, or the
            // lack of one.
            getActivity().invalidateOptionsMenu();
        } else {
            // Loading is asked of the host for this device rather than read from the device.
            boolean isLoading = host.isLoading(device);

            getActivity().setTitle(device.getName());
            getActivity().invalidateOptionsMenu();
            final Resources resources = getResources();
            final TextView statusText = statusController.statusText;
            // Unavailable device: disabled text with no background or indicator, the unavailable
            // circle, and the icon from getUnavailableIconRes.
            if (!device.isAvailable()) {
                statusText.setEnabled(false);
                statusText.setText(R.string.ddf_unavailable_text);
                ViewUtils.setBackgroundCompat(statusText, null);
                statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                ViewUtils.setVisible(circleView, true);
                ViewUtils.setBackgroundResource(circleView, R.drawable.device_icon_bg_ua);
                iconView.setImageDrawable(iconView.getResources().getDrawable(
                        device.getType().getUnavailableIconRes()));
                // The unavailable icon is set but kept INVISIBLE, so it holds its layout space
                // while only the unavailable circle shows.
                ViewUtils.setVisibility(iconView, true, View.INVISIBLE);
            } else {
                GradientDrawable statusIndicator;

                ViewUtils.setVisible(circleView, true);
                ViewUtils.setVisible(batteryStatusView, true);
                iconView.setImageDrawable(iconView.getResources().getDrawable(
                        device.getType().getIconRes()));
                // On gives a red circle, a red status background and the indicator drawable at the
                // text's end. Off gives gray backgrounds and clears the indicator.
                if (device.isOn()) {
                    statusIndicator = (GradientDrawable) resources.getDrawable(R.drawable.device_status_details);
                    ViewUtils.setBackgroundResource(circleView, R.drawable.device_icon_bg_red);
                    ViewUtils.setBackgroundResource(statusText, R.drawable.circle_button_bg_red);
                } else {
                    statusIndicator = null;
                    ViewUtils.setBackgroundResource(circleView, R.drawable.device_icon_bg_gray);
                    ViewUtils.setBackgroundResource(statusText, R.drawable.circle_button_bg);
                }
                batteryStatusView.setStatus(device);
                statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, statusIndicator, null);
                // While loading, the controller shows its loading status in place of the status
                // label, and the status text is disabled until a later redraw finds loading over.
                if (isLoading) {
                    statusController.showLoadingStatus();
                } else {
                    statusText.setText(device.getStatus().getLabel(resources));
                }
                statusText.setEnabled(!isLoading);
            }
        }
    }

    @Override
    public final void onClick(View view) {

        // With no host, the click does nothing: no command is sent and no animation starts.
        if (host != null) {
            host.onStatusClicked();
            statusController.startHideAnimation();
        }
    }

    @Override
    public final boolean isRequestPending() {

        // Unlike onClick and onCollapsed, this reads host without a null check.
        return host.isCommandPending();
    }

    @Override
    public final void onCollapsed() {

        if (host != null) {
            // The collapse is forwarded only when a host is attached.
            host.onCollapsed();
        }
    }
}
