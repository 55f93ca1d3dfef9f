/*
 * A section header row that only displays a string resource as its title. It has no menu and no
 * overflow button.
 */
package com.braverio.remotely.ha.device.details;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.braverio.remotely.R;

public final class HeaderListItem implements DeviceDetailsListItem<HeaderListItem.HeaderViewHolder> {

    /**
     * A string resource id set by ListItemFactory.createHeaderItem. bindViewHolder passes it to
     * setText, so it must name an existing string.
     */
    int titleRes;

    public final static class HeaderViewHolder {
        public TextView titleView;
    }

    @Override
    public final HeaderListItem.HeaderViewHolder createViewHolder(View view) {
        HeaderListItem.HeaderViewHolder holder = new HeaderListItem.HeaderViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.hddli_title_id);
        return holder;
    }

    @Override
    public final void bindViewHolder(HeaderListItem.HeaderViewHolder holder) {
        holder.titleView.setText(titleRes);
    }

    @Override
    public final DeviceDetailsListItemType getType() {
        return DeviceDetailsListItemType.HEADER;
    }

    @Override
    public final void populateMenu(PopupMenu menu, MenuInflater inflater, DeviceDetailsView value) {
    }

    @Override
    public final int getOverflowButtonId() {
        return 0;
    }
}
