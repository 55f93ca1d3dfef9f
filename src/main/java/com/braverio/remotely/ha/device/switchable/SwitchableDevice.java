/*
 * Generic device with a two-way status, built on the state DefaultDevice holds (status, type,
 * label, availability, loading, common flag, id). isOn and toggle work on the status alone.
 * createView fills a reusable grid item and reports menu choices and status taps to the adapter
 * listener. createConnection and buildConnection produce automation connections that point back to
 * this device. updateWidget writes the status text into a home-screen widget.
 */
package com.braverio.remotely.ha.device.switchable;

import android.content.Context;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RemoteViews;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.ISwitchableDevice;
import com.braverio.remotely.commons.ui.DeviceItemStateMapper;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.view.adapter.DeviceAdapterListener;
import com.braverio.remotely.commons.view.deviceitem.DeviceItemState;
import com.braverio.remotely.commons.view.deviceitem.DeviceItemView;
import com.braverio.remotely.commons.view.deviceitem.InflatedDeviceItemView;
import com.braverio.remotely.ha.automation.DeviceConnection;
import com.braverio.remotely.ha.automation.DeviceStatusHolder;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.automation.ITriggerDevice;
import com.braverio.remotely.ha.automation.StatusHolder;
import com.braverio.remotely.ha.device.defaultdevice.DefaultDevice;

public class SwitchableDevice<T extends IDeviceStatus> extends DefaultDevice<T>
        implements ISwitchableDevice<T>, ITriggerDevice<T> {

    /**
     * Set to true when the grid item's status is tapped; nothing in this class sets it back.
     */
    boolean mFolded;

    @Override
    public final boolean isOn() {
        // Any status other than the type's default counts as on. For example, if the default is
        // OFF, then ON gives true and OFF gives false. A null mStatus also gives true when the
        // default is not null.
        return !mType.getDefaultStatus().equals(mStatus);
    }

    @Override
    public final void toggle() {
        // The unchecked cast holds for the two status enums because their getNextStatus returns a
        // constant of the same enum. Throws if mStatus is null.
        mStatus = (T) mStatus.getNextStatus();
    }

    @Override
    public final View createView(Context context, View convertView,
                                 final DeviceAdapterListener listener) {

        final DeviceItemView itemView;
        // A recycled view is reused only when it is a DeviceItemView; with no view, or a view of
        // another kind, a fresh item is inflated.
        if (convertView == null || !(convertView instanceof DeviceItemView)) {
            itemView = InflatedDeviceItemView.create(context);
        } else {
            itemView = (DeviceItemView) convertView;
        }

        itemView.setLabel(mLabel);
        itemView.setBatteryStatus(this);
        itemView.setStatus(this.getStatusText(context.getResources()));
        itemView.setAvailableIcon(mType.getGridAvailableIconRes());
        itemView.setUnavailableIcon(mType.getGridUnavailableIconRes());
        itemView.setShowStatusBorder(true);
        boolean visibleOverflow;
        // Common devices hide the overflow menu, so details and automate can be reached only for
        // non-common devices.
        if (mCommon) {
            visibleOverflow = false;
        } else {
            visibleOverflow = true;
        }
        itemView.setOverflowVisible(visibleOverflow);
        itemView.setPopupMenu(R.menu.device_grid_item_menu);
        itemView.setListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                // Menu items not listed here return false, telling the popup the click was not
                // handled.
                switch (item.getItemId()) {
                    case R.id.menu_device_grid_item_details_id:
                        listener.onDeviceDetailsRequested(SwitchableDevice.this);
                        return true;
                    case R.id.menu_device_grid_item_automate_id:
                        listener.onDeviceAutomateRequested(SwitchableDevice.this);
                        return true;
                }
                return false;
            }
        });
        itemView.setDeviceStatusClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                mFolded = true;
                // The item shows LOADING before the listener is told, so the tap gives feedback at
                // once. The next createView resets the state from the device through
                // DeviceItemStateMapper.
                itemView.setItemState(DeviceItemState.LOADING);
                listener.onDeviceSelected(SwitchableDevice.this);
            }
        });
        // Set last, so the mapped state replaces any state left on a recycled view.
        itemView.setItemState(DeviceItemStateMapper.toItemState(this));
        return itemView;
    }

    @Override
    public final IDeviceConnection<T> createConnection() {
        // The default trigger is the type's default status with id 0 and active false; the cast
        // assumes that default is of type T.
        StatusHolder<T> triggerHolder = new StatusHolder<>();
        triggerHolder.triggerStatus = (T) mType.getDefaultStatus();
        triggerHolder.id = 0;
        triggerHolder.active = false;
        return buildConnection(triggerHolder);
    }

    @Override
    public final IDeviceConnection<T> buildConnection(DeviceStatusHolder<T> triggerHolder) {
        DeviceConnection<T> connection = new DeviceConnection<>();
        // Copies id, active flag and trigger status from the holder. mUnitDeviceId takes this
        // device's own id, so each connection built here points back to this device.
        connection.mId = triggerHolder.getId();
        connection.mActive = triggerHolder.isActive();
        connection.mTriggerStatus = triggerHolder.getTriggerStatus();
        connection.mDevice = this;
        connection.mUnitDeviceId = mId;
        return connection;
    }

    @Override
    public final void updateWidget(Resources resources, RemoteViews widgetView) {

        // mStatus is read once, so the null check and the label lookup see the same value.
        T status = mStatus;
        // The label shows only when the device is available, has a status and is not loading. If
        // it is unavailable, the unavailable text shows. Otherwise the loading text shows: for
        // example, available with a null status and not loading still shows loading text.
        if (mAvailable && status != null && !mLoading) {
            widgetView.setTextViewText(R.id.dwi_status_id, status.getLabel(resources).toString());
        } else if (!mAvailable) {
            widgetView.setTextViewText(R.id.dwi_status_id, resources.getString(R.string.dwrvs_unavailable_text));
        } else {
            widgetView.setTextViewText(R.id.dwi_status_id, resources.getString(R.string.dwrvs_loading_text));
        }
        ViewUtils.setStatusBackgroundResource(widgetView, R.drawable.widget_status_border);
        // Switch widgets show only bordered text; GONE removes the indicator from the layout
        // entirely.
        widgetView.setViewVisibility(R.id.dwi_status_indicator_id, View.GONE);
    }
}
