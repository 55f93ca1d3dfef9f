/*
 * A row for one key code that shows its name with the icon in its selected state. Its popup menu
 * offers view and delete, and both choices go to the DeviceDetailsView host for the key code
 * captured when the menu was built.
 */
package com.braverio.remotely.ha.device.details;

import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.ha.device.common.IKeyCode;

public final class KeyCodeListItem implements DeviceDetailsListItem<KeyCodeListItem.KeyCodeViewHolder> {

    /**
     * Assigned by the fragment after construction; both bind and the menu read it.
     */
    IKeyCode keyCode;

    public final static class KeyCodeViewHolder {
        public ImageView icon;
        public TextView label;
    }
    @Override
    public final KeyCodeListItem.KeyCodeViewHolder createViewHolder(View view) {
        KeyCodeListItem.KeyCodeViewHolder holder = new KeyCodeViewHolder();
        holder.icon = ((ImageView) view.findViewById(R.id.kddli_icon_id));
        holder.label = ((TextView) view.findViewById(R.id.kddli_label_id));
        return holder;
    }

    @Override
    public final int getOverflowButtonId() {
        return R.id.kddli_overflow_id;
    }

    @Override
    public final void bindViewHolder(KeyCodeListItem.KeyCodeViewHolder holder) {
        holder.label.setText(keyCode.getName());
        // The selected state is set to true on every bind, so the icon always draws as selected.
        holder.icon.setSelected(true);
    }

    @Override
    public final DeviceDetailsListItemType getType() {
        return DeviceDetailsListItemType.KEYCODE;
    }

    @Override
    public final void populateMenu(final PopupMenu menu, MenuInflater inflater,
                                   final DeviceDetailsView value) {
        // Captured so that a later change to keyCode does not change which key code this menu acts
        // on.
        final IKeyCode current = keyCode;
        final DeviceDetailsView detailsView = value;
        inflater.inflate(R.menu.device_details_keycode_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_view_keycode_details_id:
                                detailsView.onViewKeyCode(current);
                                break;
                            case R.id.menu_delete_keycode_id:
                                detailsView.onDeleteKeyCode(current);
                                break;
                            // Any other id returns false; the two handled ids break out of the
                            // switch to return true.
                            default:
                                return false;
                        }
                        return true;
                    }
                }
        );
        menu.show();
    }
}
