/*
 * Turns DeviceDetailsListItem objects into rows. For each position, getView inflates the layout of
 * the item's type, has the item build a holder on that view, and binds it.
 */
package com.braverio.remotely.ha.device.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.view.adapter.LayoutArrayAdapter;

public final class DeviceDetailsAdapter extends LayoutArrayAdapter<DeviceDetailsListItem> {

    public DeviceDetailsAdapter(Context context) {
        // getView never uses the layout id given to the superclass, because every row is inflated
        // from its item type's layout instead.
        super(context, R.layout.DEAD_BEEF_LAYOUT_ID);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DeviceDetailsListItem listitem = getItem(position);
        // Each item type brings its own layout, so views are never recycled
        convertView = inflate(listitem.getType().mLayoutId);
        // The holder is held as Object because rows with different holder types share one list;
        // each item accepts back the holder it created.
        Object holder = listitem.createViewHolder(convertView);
        listitem.bindViewHolder(holder);
        return convertView;
    }
}
