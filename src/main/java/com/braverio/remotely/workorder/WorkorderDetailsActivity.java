/*
 * Hosts one work order's screens. A fresh start shows a detail fragment and requests the work
 * order and the resident in parallel, giving each callback the activity and the fragment.
 * Fragments reach the model through the controller and notes-view methods, which return the fields
 * held here. showMessages swaps in the message fragment and refetches notes, and sendNote posts a
 * new note through the repository's webservice. The subclass must assign the dependencies and
 * workorderId before onCreate runs here.
 */
package com.braverio.remotely.workorder;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.FragmentTransitionOptions;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.IWebserviceCall;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.notification.NotificationRepository;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentService;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkorderDetailsActivity extends BaseNavigationDrawerActivity implements WorkOrderController, WorkorderNotesView {
    /**
     * These six collaborators are assigned by the subclass's onCreate before this class's
     * onCreate, so they are null in any earlier code.
     */
    WorkOrderRepository workorderService;
    ResidentService residentLoader;
    NotificationRepository notificationLoader;
    FragmentNavigator contentSwitcher;
    NavigationDrawerHelper toolbarHelper;
    ImageLoader imageLoader;

    /**
     * Read from the mWorkorderId extra. It stays 0 when the extra is absent, which makes onCreate
     * skip all loading.
     */
    int workorderId;
    /**
     * The subclass restores these four model fields from the saved-state bundle, so a recreated
     * activity keeps them without a new request.
     */
    WorkOrder workOrder;
    Resident resident;
    ServicePro servicePro;
    ArrayList<WorkorderNote> workorderNotes;

    @Override
    protected NavigationItems getNavigationItems() {
        return NavigationItems.Maintenance;
    }

    @Override
    public Resident getResident() {
        return resident;
    }

    @Override
    public ServicePro getServicePro() {
        return servicePro;
    }

    @Override
    public WorkOrder getWorkOrder() {
        return workOrder;
    }

    @Override
    public void loadImage(String imageUrl, ImageView imageView) {
        imageLoader.displayImage(imageUrl, imageView, true);
    }

    @Override
    public boolean isBusy() {
        // Answers the Checkable contract with a constant, so this host never reports itself as
        // loading or failed.
        return false;
    }

    @Override
    public boolean hasFailed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarHelper.prepare();
        // Hands the helper to the base class's navigation field, which must follow prepare().
        navigation = toolbarHelper;
        toolbarHelper.lockDrawer(R.drawable.action_up_padded);
        // Runs only on a fresh start with a positive id. After recreation the model comes back
        // from the bundle, so nothing is requested or shown again here.
        if (savedInstanceState == null && workorderId > 0) {
            WorkOrderDetailFragment fragment = new WorkOrderDetailFragment();
            contentSwitcher.showContent(fragment);
            workorderService.loadWorkOrder(workorderId, new WorkOrderLoadedCallback(this, fragment));
            // Both requests run independently, and either may finish first.
            residentLoader.fetchResident(new ResidentLoadedCallback(this, fragment));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.workorder_details_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_workorder_history:
                WorkorderListActivity_.builder(this).start();
                return true;
            case R.id.menu_create_request:
                WorkorderActivity_.intentBuilder(this).start();
                return true;
            default:
                // Other items, such as the drawer or home button, go to the base class.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showMessages() {
        WorkOrderMessageFragment messageFragment = WorkOrderMessageFragment.newInstance();
        // The work order may still be pending when messages are opened. A separate reload callback
        // requests it again without a detail fragment.
        if (workOrder == null) {
            workorderService.loadWorkOrder(workorderId, new WorkOrderReloadedCallback(this));
        }
        // Cleared so getWorkorderNotes returns null rather than the previous list while the fetch
        // below is pending.
        workorderNotes = null;
        ResponseCallback<ArrayList<WorkorderNote>> notesCallback = new NotesLoadedCallback(this);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("workOrderId", String.valueOf(workorderId));
        IWebserviceCall call = WebserviceMethod.WorkorderNotes.newCall(params, null);
        // The raw response passes through WorkOrderNotesCallback, built with the repository,
        // before reaching the notes callback.
        workorderService.webservice.sendCall(call, new WorkOrderNotesCallback(workorderService, notesCallback));
        // slide the message view in from the bottom and keep it on the back stack
        FragmentTransitionOptions.Builder options = new FragmentTransitionOptions.Builder();
        options.addToBackStack = true;
        options.enterAnim = R.anim.slide_in_bottom;
        options.exitAnim = R.anim.slide_out_top;
        // The pop animations mirror enter and exit, so Back slides the messages back down.
        options.popEnterAnim = R.anim.slide_in_top;
        options.popExitAnim = R.anim.slide_out_bottom;
        contentSwitcher.showContentWithOptions(messageFragment, options.build());
    }

    @Override
    public ArrayList<WorkorderNote> getWorkorderNotes() {

        return workorderNotes;
    }

    @Override
    public void sendNote(String note, boolean deliverToServicePro) {
        final WorkorderNote newNote = new WorkorderNote();
        newNote.note = note;
        newNote.sentFrom = WorkorderNote.SENT_FROM_RESIDENT;
        // Both conditions are needed. With deliverToServicePro true but workOrder.servicePro 0, or
        // no work order loaded yet, deliverTo becomes DELIVER_TO_COMMUNITY ("C").
        newNote.deliverTo = (hasServicePro() && deliverToServicePro)
                ? WorkorderNote.DELIVER_TO_SERVICE_PRO : WorkorderNote.DELIVER_TO_COMMUNITY;
        newNote.workOrder = workorderId;
        // The callback gets the locally built note, which the request does not carry back.
        ResponseCallback<WorkorderNote> noteCallback = new NoteSentCallback(this, newNote);
        HashMap<String, String> params = new HashMap<>(3);
        params.put("deliverTo", newNote.deliverTo);
        params.put("note", newNote.note);
        params.put("workOrderId", String.valueOf(newNote.workOrder));
        IWebserviceCall call = WebserviceMethod.CreateWorkorderNote.newCall(params, null);
        // Creating a note is a POST; the notes fetch in showMessages() keeps the default method.
        call.enableLegacyUrlEncoded();
        workorderService.webservice.sendCall(call, noteCallback);
    }

    @Override
    public boolean hasServicePro() {
        // A positive servicePro id counts as assigned. A null work order counts as none.
        return workOrder != null && workOrder.servicePro > 0;
    }
}
