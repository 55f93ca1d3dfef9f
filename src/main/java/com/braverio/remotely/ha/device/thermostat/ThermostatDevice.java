/*
 * Thermostat device model filled from JSON through Gson @SerializedName keys, holding mode, fan
 * mode, setpoints, temperature, battery and operating state. Getters and setters expose that
 * state, while nextMode and nextFanMode step the mode and fan mode through their own cycles.
 * createView and updateWidget render temperature and mode into a grid item and a home-screen
 * widget, falling back to placeholder text or colors when data is missing. createConnection builds
 * a ThermostatConnection for automation from the type's default status. The class does not extend
 * DefaultDevice, so it keeps its own label, id, type, availability and loading fields.
 */
package com.braverio.remotely.ha.device.thermostat;

import android.content.Context;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RemoteViews;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.DeviceLayout;
import com.braverio.remotely.commons.ha.device.common.IDeviceType;
import com.braverio.remotely.commons.ha.device.common.IOperatingState;
import com.braverio.remotely.commons.ha.device.common.IThermostatDevice;
import com.braverio.remotely.commons.ha.device.common.IThermostatFanMode;
import com.braverio.remotely.commons.ha.device.common.IThermostatSetting;
import com.braverio.remotely.commons.ha.device.common.IThermostatStatus;
import com.braverio.remotely.commons.ha.device.common.ThermostatOperatingState;
import com.braverio.remotely.commons.ui.DeviceItemStateMapper;
import com.braverio.remotely.commons.ui.ThermostatUtils;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.view.adapter.DeviceAdapterListener;
import com.braverio.remotely.commons.view.deviceitem.DeviceItemView;
import com.braverio.remotely.commons.view.deviceitem.InflatedDeviceItemView;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.automation.ITriggerDevice;
import com.braverio.remotely.ha.automation.StatusHolder;
import com.braverio.remotely.ha.automation.ThermostatConnection;
import com.braverio.remotely.ha.device.defaultdevice.DeviceConnectionProvider;

public class ThermostatDevice implements IThermostatDevice, ITriggerDevice<IThermostatStatus>,
        DeviceConnectionProvider<IThermostatStatus> {

    @SerializedName("label")
    private String mLabel;
    @SerializedName("id")
    private int mId;
    @SerializedName("type")
    private IDeviceType mType;
    @SerializedName("thermostatFanMode")
    private IThermostatFanMode mFanMode;
    /**
     * Setpoints are Integer so they can be null when the JSON leaves them out; callers of the
     * getters must allow for null.
     */
    @SerializedName("coolingSetpoint")
    private Integer mCoolingSetpoint;
    @SerializedName("heatingSetpoint")
    private Integer mHeatingSetpoint;
    @SerializedName("available")
    private boolean mAvailable;
    /**
     * Runtime flag changed through setLoading; in updateWidget it swaps the temperature for the
     * loading text.
     */
    private boolean mLoading;
    @SerializedName("common")
    private boolean mCommon;
    @SerializedName("thermostatMode")
    private IThermostatSetting mMode;
    @SerializedName("hasKeycodes")
    private boolean mKeyCodes;
    /**
     * A primitive int, so a missing temperature reads as 0 rather than null.
     */
    @SerializedName("temperature")
    private int mTemperature;
    /**
     * Battery percent, null when not reported; getBatteryLevel returns it as is.
     */
    @SerializedName("battery")
    private Integer mBatteryPercent;
    @SerializedName("thermostatOperatingState")
    private ThermostatOperatingState mOperatingState;
    @SerializedName("layout")
    private DeviceLayout mLayout;

    @Override
    public final void setStatus(IThermostatStatus status) {

    }

    @Override
    public final IThermostatStatus getStatus() {
        return null;
    }

    @Override
    public final IOperatingState getOperatingState() {
        // Returned as IOperatingState, though the field holds the concrete
        // ThermostatOperatingState.
        return mOperatingState;
    }

    @Override
    public final int getId() {
        return mId;
    }

    @Override
    public final void setId(int id) {
        this.mId = id;
    }

    @Override
    public final String getName() {
        return mLabel;
    }

    @Override
    public final void setName(String label) {
        this.mLabel = label;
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
        this.mType = type;
    }

    @Override
    public final boolean isLoading() {
        return mLoading;
    }

    @Override
    public final void setLoading(boolean loading) {
        this.mLoading = loading;
    }

    @Override
    public final IThermostatSetting getSetting() {
        return mMode;
    }

    @Override
    public final void setMode(IThermostatSetting deviceMode) {
        this.mMode = deviceMode;
    }

    // Advances to the next mode, passing over the modes that are skipped.
    @Override
    public final void nextMode() {
        // Each candidate is tested with isReadOnly. For example, in a cycle A, B, C where B is
        // read-only, calling this on A lands on C. Throws if mMode is null.
        IThermostatSetting mode = mMode.getNext();
        while (mode.isReadOnly()) {
            mode = mode.getNext();
        }
        this.mMode = mode;
    }

    @Override
    public final IThermostatFanMode getFanMode() {
        return mFanMode;
    }

    @Override
    public final void setFanMode(IThermostatFanMode thermostatFanMode) {
        this.mFanMode = thermostatFanMode;
    }

    @Override
    public final void nextFanMode() {
        // Throws if mFanMode is null. For ThermostatFanMode the order is ON, CIRCULATE, AUTO and
        // back to ON.
        mFanMode = mFanMode.getNext();
    }

    @Override
    public final int getTemperature() {
        return mTemperature;
    }

    @Override
    public final Integer getCoolingSetpoint() {
        return mCoolingSetpoint;
    }

    @Override
    public final void setCoolingSetpoint(Integer coolingSetpoint) {
        this.mCoolingSetpoint = coolingSetpoint;
    }

    @Override
    public final Integer getHeatingSetpoint() {
        return mHeatingSetpoint;
    }

    @Override
    public final void setHeatingSetpoint(Integer heatingSetpoint) {
        this.mHeatingSetpoint = heatingSetpoint;
    }

    @Override
    public final Integer getMinSetpoint() {
        // The int constant is boxed into Integer, so these limit getters never return null, unlike
        // the setpoint getters.
        return SETPOINT_MIN;
    }

    @Override
    public final Integer getMaxSetpoint() {
        return SETPOINT_MAX;
    }

    @Override
    public final Integer getMinCoolingSetpoint() {
        return SETPOINT_MIN;
    }

    @Override
    public final Integer getMaxCoolingSetpoint() {
        return SETPOINT_MAX;
    }

    /**
     * A thermostat always reports on, whatever its mode.
     */
    @Override
    public final boolean isOn() {
        return true;
    }

    @Override
    public final boolean isAvailable() {
        return mAvailable;
    }

    @Override
    public final boolean hasKeyCodes() {
        return mKeyCodes;
    }

    @Override
    public final boolean isCommon() {
        return mCommon;
    }

    @Override
    public final Integer getBatteryLevel() {
        return mBatteryPercent;
    }

    @Override
    public final View createView(Context context, View convertView,
                                 final DeviceAdapterListener listener) {

        final DeviceItemView itemView;
        if (convertView == null || !(convertView instanceof DeviceItemView)) {
            itemView = InflatedDeviceItemView.create(context);
        } else {
            itemView = (DeviceItemView) convertView;
        }

        itemView.setLabel(mLabel);
        itemView.setBatteryStatus(this);
        final Resources resources = context.getResources();
        // The status text is left null unless both fan mode and mode are set, so formatTemperature
        // only runs when both are present.
        itemView.setStatus(mFanMode == null || mMode == null ? null
                : ThermostatUtils.formatTemperature(resources, this).toString());
        itemView.setAvailableIcon(mType.getGridAvailableIconRes());
        itemView.setUnavailableIcon(mType.getGridUnavailableIconRes());
        // Thermostat items show a status color instead of the border that switchable items use.
        itemView.setShowStatusBorder(false);
        itemView.setOverflowVisible(!mCommon);
        itemView.setPopupMenu(R.menu.device_grid_item_menu);
        itemView.setListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_device_grid_item_details_id:
                        listener.onDeviceDetailsRequested(ThermostatDevice.this);
                        return true;
                    case R.id.menu_device_grid_item_automate_id:
                        listener.onDeviceAutomateRequested(ThermostatDevice.this);
                        return true;
                }
                return false;
            }
        });
        // With no mode the light green color is used; otherwise the mode supplies its selector
        // color.
        itemView.setStatusColor(mMode == null ? R.color.device_grid_status_light_green_bg : mMode.getSelectorColor());
        itemView.setItemState(DeviceItemStateMapper.toItemState(this));
        // Clears any status tap listener a recycled DeviceItemView may still carry, for example
        // one a switchable device set; on a thermostat a tap on the status does nothing.
        itemView.setDeviceStatusClickListener(null);
        return itemView;
    }

    @Override
    public final IDeviceConnection<IThermostatStatus> createConnection() {

        StatusHolder<IThermostatStatus> triggerHolder = new StatusHolder<>();
        // The cast requires the type's default status to be a ThermostatStatus. Its mode and fan
        // mode response ids are set to 0 on that object before it becomes the trigger status.
        ThermostatStatus thermostatStatus = (ThermostatStatus) mType.getDefaultStatus();
        thermostatStatus.mModeResponseId = 0;
        thermostatStatus.mFanModeResponseId = 0;
        triggerHolder.triggerStatus = thermostatStatus;
        triggerHolder.id = 0;
        triggerHolder.active = false;
        // The connection is filled here directly, taking id 0, active false and the trigger status
        // from the holder.
        ThermostatConnection connection = new ThermostatConnection();
        connection.mId = triggerHolder.getId();
        connection.mActive = triggerHolder.isActive();
        connection.mTriggerStatus = triggerHolder.getTriggerStatus();
        connection.mDevice = this;
        return connection;
    }

    @Override
    public final void updateWidget(Resources resources, RemoteViews widgetView) {

        // The temperature and mode indicator show only when available, with a mode and not
        // loading; unlike the grid item, a fan mode is not required.
        if (mAvailable && mMode != null && !mLoading) {
            widgetView.setTextViewText(R.id.dwi_status_id,
                    ThermostatUtils.formatTemperature(resources, this).toString());
            widgetView.setImageViewResource(R.id.dwi_status_indicator_id, mMode.getIndicatorDrawable());
            widgetView.setViewVisibility(R.id.dwi_status_indicator_id, View.VISIBLE);
        } else {
            if (!mAvailable) {
                widgetView.setTextViewText(R.id.dwi_status_id, resources.getString(R.string.dwrvs_unavailable_text));
            } else {
                widgetView.setTextViewText(R.id.dwi_status_id, resources.getString(R.string.dwrvs_loading_text));
            }
            // INVISIBLE keeps the indicator's space in the layout, so the text does not shift
            // between states.
            widgetView.setViewVisibility(R.id.dwi_status_indicator_id, View.INVISIBLE);
        }
        ViewUtils.setStatusBackgroundResource(widgetView, 0);
    }

    /**
     * Limits in the same unit as the setpoints; both the general and the cooling min and max
     * getters return this one pair.
     */
    private final static int SETPOINT_MAX = 90;
    private final static int SETPOINT_MIN = 50;
}
