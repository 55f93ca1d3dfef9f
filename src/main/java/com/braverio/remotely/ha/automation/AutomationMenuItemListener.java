/*
 * Routes a popup-menu choice for one automation to the fragment's host. Each of the four known ids
 * calls exactly one host action and returns true. Any other id returns false, which leaves the
 * item unhandled by this listener.
 */
package com.braverio.remotely.ha.automation;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.braverio.remotely.R;

final class AutomationMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final AutomationListFragment fragment;
    final IAutomation automation;

    AutomationMenuItemListener(AutomationListFragment fragment, IAutomation automation) {
        this.fragment = fragment;
        this.automation = automation;
    }

    @Override    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_run_automation_id:
                fragment.host.runAutomation(automation);
                break;
            case R.id.menu_edit_automation_id:
                fragment.host.editAutomation(automation);
                break;
            case R.id.menu_disable_enable_automation_id:
                // The new state is the opposite of the active flag read at click time, so the host
                // receives the requested state rather than a toggle command.
                fragment.host.setAutomationActive(automation, !automation.isActive());
                break;
            case R.id.menu_delete_automation_id:
                fragment.host.deleteAutomation(automation);
                break;
            default:
                return false;
        } return true;
    }
}
