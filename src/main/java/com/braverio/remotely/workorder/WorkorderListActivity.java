/*
 * Lists the resident's work orders. onCreate builds the list fragment, requests the orders from
 * the repository and shows the fragment without animation. A callback refreshes the fragment when
 * the orders arrive. The fragment reads the data through getWorkOrders, which returns the
 * repository's own workOrders field, so the list and the repository share state. Selecting an
 * order opens the details activity with its id and a slide-in transition.
 */
package com.braverio.remotely.workorder;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.FragmentTransitionOptions;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

import java.util.ArrayList;

public class WorkorderListActivity extends BaseNavigationDrawerActivity implements WorkOrderListFragment.WorkOrderListListener {

    WorkOrderRepository workorderService;

    FragmentNavigator contentSwitcher;

    NavigationDrawerHelper toolbarHelper;

    /**
     * Set from the showNewNotif extra by the subclass before onCreate, and passed to the list
     * fragment.
     */
    boolean showNewNotif;

    @Override
    protected NavigationItems getNavigationItems() {
        return NavigationItems.Maintenance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarHelper.prepare();
        navigation = toolbarHelper;
        // A new fragment is built on every onCreate, including after recreation.
        final WorkOrderListFragment workorderListFragment = WorkOrderListFragment.newInstance(showNewNotif);
        // Recreation requests orders with false. A first start passes true and also preloads item
        // types.
        if (savedInstanceState != null) {
            workorderService.loadWorkOrders(false, createRefreshCallback(workorderListFragment));
        } else {
            workorderService.loadItemTypes(new ItemTypesPreloadCallback(this));
            workorderService.loadWorkOrders(true, createRefreshCallback(workorderListFragment));
        }

        FragmentTransitionOptions.Builder options = new FragmentTransitionOptions.Builder();
        options.noAnimation = true;
        // Shown on each onCreate, so recreation replaces the content with the freshly built
        // fragment.
        contentSwitcher.showContentWithOptions(workorderListFragment, options.build());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.workorder_list_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_create_request:
                WorkorderActivity_.intentBuilder(this).start();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public ArrayList<WorkOrder> getWorkOrders() {
        // Not a copy: it reflects whatever the repository last stored, and changes when a load
        // finishes.
        return workorderService.workOrders;
    }

    /**
     * Only success refreshes the fragment. onError is empty, so a failed load leaves the list as
     * it was.
     */
    private ResponseCallback<ArrayList<WorkOrder>> createRefreshCallback(final WorkOrderListFragment fragment) {
        return new ResponseCallback<ArrayList<WorkOrder>>() {
            @Override
            public void onSuccess(ArrayList<WorkOrder> data) {
                fragment.refresh();
            }

            @Override
            public void onError(ICallbackErrorResponse errorResponse) {
            }
        };
    }

    @Override
    public void onWorkOrderSelected(WorkOrder wo) {
        WorkorderDetailsActivity_.builder(this).withWorkorderId(wo.id).start();
        // Called right after start so the details activity slides in from the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
