/*
 * Shows one automation as a row in the device details list and provides its popup menu. The
 * adapter calls createViewHolder and then bindViewHolder for each getView, and the fragment's item
 * click handler calls populateMenu to fill and show the menu. Binding is handed to a view
 * controller from the automation's type, so automations of different types can draw differently
 * with one holder. Each menu choice goes to the DeviceDetailsView host passed in, using the
 * automation captured when the menu was built.
 */
package com.braverio.remotely.ha.device.details;

import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.ha.automation.IAutomation;

public final class AutomationListItem
    implements DeviceDetailsListItem<AutomationListItem.AutomationViewHolder> {

    /**
     * Set directly by the fragment after construction. Both bindViewHolder and populateMenu
     * dereference it, so it must be assigned before the adapter shows the row.
     */
    IAutomation automation;

    public static final class AutomationViewHolder {
        public ImageView icon;
        public TextView label;
    }

    public AutomationListItem() {
    }

    @Override
    public final AutomationListItem.AutomationViewHolder createViewHolder(View view) {
        // Looks up the icon and label once for each inflated row. The ids must exist in the layout
        // of the AUTOMATION item type, because findViewById returns null for a missing id.
        AutomationListItem.AutomationViewHolder picker = new AutomationListItem.AutomationViewHolder();
        picker.icon = ((ImageView) view.findViewById(R.id.dali_icon_id));
        picker.label = ((TextView) view.findViewById(R.id.dali_label_id));
        return picker;
    }

    @Override
    public final void bindViewHolder(AutomationListItem.AutomationViewHolder holder) {
        // A new view controller is made from the automation's type on every bind, and it fills the
        // holder.
        automation.getType().createViewController().bindDetails(holder, automation);
    }

    @Override
    public final DeviceDetailsListItemType getType() {
        return DeviceDetailsListItemType.AUTOMATION;
    }

    @Override
    public final void populateMenu(PopupMenu menu, MenuInflater inflater, DeviceDetailsView value) {
        // Copied into finals so the anonymous listener can still read them after this method
        // returns.
        final IAutomation automation = this.automation;
        final DeviceDetailsView detailsView = value;

        inflater.inflate(R.menu.device_details_automation_menu, menu.getMenu());
        // The title follows state: an active automation offers disable, an inactive one enable.
        // Either way the item calls onToggleAutomation.
        menu.getMenu().findItem(R.id.menu_disable_enable_automation_id)
                      .setTitle(automation.isActive() ? R.string.menu_disable_automation_text :
                                                        R.string.menu_enable_automation_text);
        menu.setOnMenuItemClickListener(
            new PopupMenu.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_run_automation_id:
                            detailsView.onRunAutomation(automation);
                            return true;
                        case R.id.menu_disable_enable_automation_id:
                            detailsView.onToggleAutomation(automation);
                            return true;
                        case R.id.menu_view_automation_id:
                            detailsView.onEditAutomation(automation);
                            return true;
                    }
                    // Returns false for any other id, so the menu's default handling can deal with
                    // it.
                    return false;
                }
            }
        );
        menu.show();
    }

    @Override
    public final int getOverflowButtonId() {
        // The fragment looks up this id inside the row so it can anchor the popup menu to the
        // row's overflow button.
        return R.id.dali_overflow_id;
    }
}
