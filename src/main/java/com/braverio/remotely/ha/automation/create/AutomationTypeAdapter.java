/*
 * Shows each AutomationType as one item with its icon and label, inflating the
 * trigger_type_list_item layout through the base adapter and binding the two views in getView.
 */
package com.braverio.remotely.ha.automation.create;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.view.adapter.LayoutArrayAdapter;

public final class AutomationTypeAdapter extends LayoutArrayAdapter<AutomationType>
{
    /**
     * Holds the two child views found in one inflated item; getView makes a new holder per call
     * and keeps it only for that call.
     */
    public static final class ViewHolder
    {
        public ImageView icon;
        public TextView label;
    }

    public AutomationTypeAdapter(Context context)
    {
        super(context, R.layout.trigger_type_list_item);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A new view is inflated on every call and convertView is not reused, so each position is
        // bound from scratch.
        final View view = inflateDefault();
        final ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.ttli_icon_id);
        holder.label = (TextView) view.findViewById(R.id.ttli_label_id);
        final AutomationType category = getItem(position);
        holder.icon.setImageResource(category.mCategoryIcon);
        holder.label.setText(category.mCategoryLabel);
        return view;
    }
}
