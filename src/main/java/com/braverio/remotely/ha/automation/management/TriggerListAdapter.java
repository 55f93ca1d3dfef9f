/*
 * Adapts a list of devices to grid rows showing each device's name and its type's trigger-select
 * icon.
 */
package com.braverio.remotely.ha.automation.management;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceType;
import com.braverio.remotely.commons.view.adapter.LayoutArrayAdapter;

public final class TriggerListAdapter extends LayoutArrayAdapter<IDevice>
{
    public TriggerListAdapter(Context context)
    {
        super(context, R.layout.trigger_list_item);
    }

    @Override public View getView(int position, View view, ViewGroup parent)
    {
        // Each call inflates a new row from trigger_list_item, so the view passed in is replaced
        // rather than reused.
        view = inflateDefault();
        TriggerListItemViews viewHolder = new TriggerListItemViews();
        viewHolder.icon = (ImageView)view.findViewById(R.id.tli_icon_id);
        viewHolder.label = (TextView)view.findViewById(R.id.tli_label_id);
        // The item at position and its type must be non-null for the label and icon to be set.
        IDevice iDevice = getItem(position);
        IDeviceType iDeviceType=iDevice.getType();
        viewHolder.label.setText(iDevice.getName());
        // The icon resource id comes from the device type's getTriggerSelectIconRes.
        viewHolder.icon.setImageResource(iDeviceType.getTriggerSelectIconRes());
        return view;
    }

    /**
     * Collects the row's icon and label views while getView fills them.
     */
    public static final class TriggerListItemViews
    {
        public ImageView icon;
        public TextView label;
    }
}
