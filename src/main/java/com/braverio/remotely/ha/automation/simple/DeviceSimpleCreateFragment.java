/*
 * Shows the one device that a simple automation is being created for and lets the user step its
 * target status by tapping. In onContentReady it asks the host to refresh, reads the host's
 * connection, and picks the label, icon, text colour and status background from the device type
 * and from whether the status is on. Taps on the circle, list icon, status text or device name all
 * go back to the host's toggleTriggerStatus.
 */
package com.braverio.remotely.ha.automation.simple;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.IDeviceConnection;

public final class DeviceSimpleCreateFragment extends BaseFragment<SimpleCreateCallbacks> implements
        View.OnClickListener {

    private TextView automateLabel;
    private TextView targetStatus;
    private ImageView listIcon;
    private TextView deviceName;
    private ImageView icon;

    public static FragmentProvider newInstance() {
        return new DeviceSimpleCreateFragment();
    }

    @Override
    protected final Class<SimpleCreateCallbacks> getCallbackClass() {
        return SimpleCreateCallbacks.class;
    }

    @Override
    protected final void initView(final View v) {
        automateLabel = (TextView) v.findViewById(R.id.dscf_automate_label_id);
        targetStatus = (TextView) v.findViewById(R.id.dscf_target_status_id);
        listIcon = (ImageView) v.findViewById(R.id.dscf_list_icon_id);
        deviceName = (TextView) v.findViewById(R.id.dscf_device_name_id);
        // The circle is only a tap target, so it is kept local rather than as a field.
        final View circle = v.findViewById(R.id.dscf_circle_id);
        icon = (ImageView) v.findViewById(R.id.dscf_icon_id);

        targetStatus.setOnClickListener(this);
        circle.setOnClickListener(this);
        listIcon.setOnClickListener(this);
        deviceName.setOnClickListener(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.device_simple_create_fragment;
    }

    @Override
    protected final void onContentReady() {
        // host is the SimpleCreateCallbacks resolved through getCallbackClass; onRefresh runs
        // before the connection is read.
        final SimpleCreateCallbacks callbacks = host;
        callbacks.onRefresh();

        final IDeviceConnection connection = callbacks.getConnection();
        // With no connection the views keep their layout defaults.
        if (connection != null) {
            final Resources resources = getResources();
            final IDeviceStatus status = connection.getTriggerStatus();
            final IDevice device = connection.getDevice();

            // Devices that automations cannot control (sensors) read as "automate other devices
            // when"; the others read as "automate device to".
            if (!device.getType().isAutomationControllable()) {
                automateLabel.setText(R.string.sac_automate_other_devices_when);
                icon.setImageDrawable(resources.getDrawable(R.drawable.quick_auto_trigger));
            } else {
                automateLabel.setText(R.string.sac_automate_device_to);
                icon.setImageDrawable(resources.getDrawable(R.drawable.quick_auto_wand));
            }

            deviceName.setText(device.getName());
            targetStatus.setText(status.getDisplayName(getResources()));

            // Used only in the on branch, where it is tinted with the active light colour and
            // shown to the right of the status text.
            final GradientDrawable bg = (GradientDrawable) resources.getDrawable(R.drawable.device_status_device_grid);
            // On gives the active text colour, the active list icon and the red circle background;
            // off gives gray text, the inactive icon, the plain circle background and clears the
            // right-hand drawable.
            if (status.isOn()) {
                final int color = resources.getColor(R.color.simple_create_active_status_text_color);
                deviceName.setTextColor(color);
                // The list icon comes from the device type, as the active or inactive resource to
                // match the status.
                ViewUtils.setBackgroundResource(listIcon, device.getType().getListActiveIconRes());

                bg.setColor(resources.getColor(R.color.simple_create_active_status_light_color));
                targetStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, bg, null);
                ViewUtils.setBackgroundCompat(targetStatus, getDrawableById(R.drawable.circle_button_bg_red));
            } else {
                final int color = resources.getColor(R.color.simple_create_device_gray_text_color);
                deviceName.setTextColor(color);
                ViewUtils.setBackgroundResource(listIcon, device.getType().getListInactiveIconRes());
                targetStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                ViewUtils.setBackgroundCompat(targetStatus, getDrawableById(R.drawable.circle_button_bg));
            }
        }
    }

    @Override
    public final void onClick(final View view) {
        // Clicks are dropped while no host is attached.
        if (host != null) {
            switch (view.getId()) {
                case R.id.dscf_circle_id:
                case R.id.dscf_list_icon_id:
                case R.id.dscf_target_status_id:
                case R.id.dscf_device_name_id:
                    host.toggleTriggerStatus();
                    break;
            }
        }
    }
}
