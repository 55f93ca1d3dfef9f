/*
 * Models one generic device whose fields are filled from JSON through the SerializedName keys,
 * while the status and the loading flag are set at runtime. The device draws itself in two places.
 * createView fills a grid item for an adapter, and updateWidget writes a status line into
 * RemoteViews. For automation, createConnection seeds a StatusHolder with the type's default
 * status, and buildConnection copies that holder's values into a new DeviceConnection that points
 * back at this device. Equality and hashing use only the id.
 */
package com.braverio.remotely.ha.device.defaultdevice;

import android.content.Context;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RemoteViews;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.R;
import com.braverio.remotely.commons.ui.DeviceItemStateMapper;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.ha.device.common.DeviceLayout;
import com.braverio.remotely.commons.ha.device.common.IDefaultDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IDeviceType;
import com.braverio.remotely.commons.view.adapter.DeviceAdapterListener;
import com.braverio.remotely.commons.view.deviceitem.DeviceItemView;
import com.braverio.remotely.commons.view.deviceitem.InflatedDeviceItemView;
import com.braverio.remotely.ha.automation.DeviceConnection;
import com.braverio.remotely.ha.automation.DeviceStatusHolder;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.automation.ITriggerDevice;
import com.braverio.remotely.ha.automation.StatusHolder;

public class DefaultDevice<T extends IDeviceStatus> implements IDefaultDevice<T>, ITriggerDevice<T>, DeviceConnectionProvider<T> {
    @SerializedName("id")
    public int mId;
    @SerializedName("type")
    public IDeviceType mType;
    @SerializedName("label")
    public String mLabel;
    /**
     * Has no SerializedName and may be null. In that case isOn returns false, getStatusText
     * returns null, and updateWidget shows loading or unavailable text instead of a label.
     */
    public T mStatus;
    /**
     * While true on an available device, updateWidget shows the loading text even when a status is
     * set.
     */
    public boolean mLoading;
    @SerializedName("available")
    public boolean mAvailable;
    @SerializedName("common")
    public boolean mCommon;

    @SerializedName("hasKeycodes")
    private boolean mKeyCodes;
    /**
     * Boxed so a missing battery value stays null and is not read as 0 percent.
     */
    @SerializedName("battery")
    private Integer batteryPercent;
    @SerializedName("layout")
    private DeviceLayout mLayout;

    @Override
    public final int getId() {
        return mId;
    }

    @Override
    public final void setId(int id) {
        mId = id;
    }

    @Override
    public final String getName() {
        return mLabel;
    }

    @Override
    public final void setName(String label) {
        mLabel = label;
    }

    @Override
    public final DeviceLayout getLayout() {
        return mLayout;
    }

    @Override
    public final IDeviceType getType() {
        return mType;
    }

    @Override
    public final void setType(IDeviceType type) {
        mType = type;
    }

    @Override
    public final T getStatus() {
        return mStatus;
    }

    @Override
    public final void setStatus(T status) {
        mStatus = status;
    }

    @Override
    public final boolean isLoading() {
        return mLoading;
    }

    @Override
    public final void setLoading(boolean loading) {
        mLoading = loading;
    }

    @Override
    public final boolean isAvailable() {
        return mAvailable;
    }

    @Override
    public final boolean isCommon() {
        return mCommon;
    }

    @Override
    public final boolean hasKeyCodes() {
        return mKeyCodes;
    }

    @Override
    public final Integer getBatteryLevel() {
        return batteryPercent;
    }

    @Override
    public boolean isOn() {
        // A device with no status yet counts as off.
        return mStatus == null ? false : mStatus.isOn();
    }

    @Override
    public String toString() {
        return "DefaultDevice{" +
                "mId=" + mId +
                ", mType=" + mType +
                ", mLabel='" + mLabel + '\'' +
                ", mStatus=" + mStatus +
                ", mLoading=" + mLoading +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        // Equality requires the exact same runtime class and the same id. Two devices with id 5
        // but different labels or statuses are equal.
        if (this == o) {
            ret = true;
        } else if (o == null || getClass() != o.getClass()) {
            ret = false;
        } else {
            DefaultDevice<?> device = (DefaultDevice<?>) o;
            ret = mId == device.mId;
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Matches equals: only the id takes part, so equal devices always share a hash.
        return mId;
    }

    public final String getStatusText(Resources resources) {
        // String.valueOf turns the label CharSequence into a plain String, dropping any spans. A
        // null status yields null instead of the text "null".
        return mStatus == null ? null : String.valueOf(mStatus.getLabel(resources));
    }

    @Override
    public View createView(Context context, View view, final DeviceAdapterListener listener) {
        // A passed view is reused only if it is already a DeviceItemView; null or any other view
        // makes a new inflated item.
        DeviceItemView itemView = (view != null) && (view instanceof DeviceItemView) ? ((DeviceItemView) view) : InflatedDeviceItemView.create(context);
        itemView.setLabel(mLabel);
        itemView.setBatteryStatus(this);
        itemView.setStatus(getStatusText(context.getResources()));
        itemView.setAvailableIcon(mType.getGridAvailableIconRes());
        itemView.setUnavailableIcon(mType.getGridUnavailableIconRes());
        itemView.setShowStatusBorder(false);
        // Common devices get no overflow menu, so the details and automate entries below are
        // reachable only for non-common ones.
        itemView.setOverflowVisible(!mCommon);
        itemView.setPopupMenu(R.menu.device_grid_item_menu);
        // Each of the two menu ids passes this device to the adapter listener and consumes the
        // click. Any other id returns false so the popup does not treat it as handled.
        itemView.setListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_device_grid_item_details_id:
                        listener.onDeviceDetailsRequested(DefaultDevice.this);
                        return true;
                    case R.id.menu_device_grid_item_automate_id:
                        listener.onDeviceAutomateRequested(DefaultDevice.this);
                        return true;
                }
                return false;
            }
        });
        itemView.setItemState(DeviceItemStateMapper.toItemState(this));
        // Clears the status click handler, so a reused view cannot keep one set for an earlier
        // item.
        itemView.setDeviceStatusClickListener(null);
        return itemView;
    }

    @Override
    public IDeviceConnection<T> createConnection() {
        final StatusHolder<T> holder = new StatusHolder<T>();
        // The trigger starts at the type's default status, cast unchecked to T. Id 0 and active
        // false are the starting values that buildConnection copies.
        holder.triggerStatus = (T) mType.getDefaultStatus();
        holder.id = 0;
        holder.active = false;
        return buildConnection(holder);
    }

    /**
     * Can also rebuild a connection from any DeviceStatusHolder. Id, active and trigger status
     * come from the holder, while the device reference and unit device id always come from this
     * device.
     */
    public IDeviceConnection<T> buildConnection(DeviceStatusHolder<T> statusHolder) {
        final DeviceConnection<T> connection = new DeviceConnection<T>();
        connection.mId = statusHolder.getId();
        connection.mActive = statusHolder.isActive();
        connection.mTriggerStatus = statusHolder.getTriggerStatus();
        connection.mDevice = this;
        connection.mUnitDeviceId = mId;
        return connection;
    }

    @Override
    public void updateWidget(Resources resources, RemoteViews views) {
        final T status = mStatus;
        // Three cases apply. Available with a status and not loading shows the status label.
        // Unavailable shows the unavailable text, even when loading. Available but loading or
        // without a status shows the loading text.
        if(mAvailable &&  (status != null) && !mLoading) {
            views.setTextViewText(R.id.dwi_status_id, status.getLabel(resources).toString());
        } else {
            if(!mAvailable) {
                views.setTextViewText(R.id.dwi_status_id, resources.getString(R.string.dwrvs_unavailable_text));
            } else {
                views.setTextViewText(R.id.dwi_status_id, resources.getString(R.string.dwrvs_loading_text));
            }
        }
        // Resets the background and hides the indicator, since this device type shows text only.
        ViewUtils.setStatusBackgroundResource(views, 0);
        views.setViewVisibility(R.id.dwi_status_indicator_id, View.GONE);
    }
}
