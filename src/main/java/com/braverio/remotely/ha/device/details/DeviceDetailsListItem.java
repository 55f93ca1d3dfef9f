/*
 * Contract every row of the device details list follows. The adapter calls createViewHolder and
 * then bindViewHolder on each getView, and the fragment calls getOverflowButtonId and populateMenu
 * when a row is tapped.
 */
package com.braverio.remotely.ha.device.details;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

public interface DeviceDetailsListItem<HOLDER> {
    HOLDER createViewHolder(View view);
    void bindViewHolder(HOLDER holder);
    DeviceDetailsListItemType getType();
    void populateMenu(PopupMenu menu, MenuInflater inflater, DeviceDetailsView value);
    int getOverflowButtonId();
}
