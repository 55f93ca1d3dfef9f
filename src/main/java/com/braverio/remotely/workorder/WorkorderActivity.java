/*
 * Runs the work order request screen. On a fresh start it shows the interview fragment, fetches
 * the resident and then the item types, keeps only the types whose section is "workorder", and
 * makes sure the repository holds a draft work order. The interview reads and edits that shared
 * draft through the view methods here: updateDraft, the date and time pickers, and photo pick or
 * capture. Each change is followed by ui.refreshContent so the fragment shows the current state.
 * save sends the draft in chained webservice calls, create and then an optional photo upload,
 * tracks progress in loading and errorOccurred, and on success replaces the draft and opens the
 * work order list.
 */
package com.braverio.remotely.workorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.DatePickerFragment;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.IWebserviceCall;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * The fields below are assigned by WorkorderActivity_ before it calls super.onCreate, so onCreate
 * here can use them straight away.
 */
public class WorkorderActivity extends BaseNavigationDrawerActivity implements DatePickerFragment.DateSelectedListener, WorkorderScheduleView, TimePickerFragment.TimeSelectionListener {
    static final String TAG = WorkorderActivity.class.getSimpleName();

    BitmapDownloader imageLoader;

    /**
     * Holds selectedWorkOrder, the draft that every view method here reads or changes, and the
     * webservice that save sends through.
     */
    WorkOrderRepository presenter;

    ResidentService residentProvider;

    FragmentNavigator ui;

    NavigationDrawerHelper setup;

    /**
     * Holds only the item types whose section is "workorder". It stays null until the item-type
     * load succeeds or saved state restores it.
     */
    ArrayList<ItemType> itemTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setup.prepare();
        // The prepared drawer helper is handed to the base class through its navigation field.
        navigation = setup;

        // On recreation the loads are skipped, and WorkorderActivity_ restores itemTypes, loading
        // and errorOccurred from the bundle instead.
        if (savedInstanceState == null) {

            /* Start the interview */
            WorkOrderInterviewFragment interviewFragment = new WorkOrderInterviewFragment();
            ui.showContent(interviewFragment);

            /* Fetch the resident */
            residentProvider.fetchResident(new ResponseCallback() {
                @Override public void onSuccess(Object o) {

                    /* Fetch Item Types */
                    presenter.loadItemTypes(new ResponseCallback() {
                        @Override public void onSuccess(Object o) {

                            /* Loaded Item Types Successfully */
                            ArrayList<ItemType> items = (ArrayList<ItemType>) o;

                            // Verify that we have items, otherwise just continue
                            itemTypes = new ArrayList<ItemType>();
                            // A null or empty response still leaves itemTypes as an empty list,
                            // not null.
                            if (items != null && !items.isEmpty()) {
            
                                // Only add "workorder" items
                                for (ItemType item : items) {
                                    if ("workorder".equals(item.section)) {
                                        itemTypes.add(item);
                                    }
                                }
                            }

                            // Make sure that we have a valid workorder.
                            ensureWorkOrder();
                            
                            // Update the propagated state
                            ui.refreshContent();
                        }
                        @Override public void onError(ICallbackErrorResponse errorResponse) {
                            Log.e(TAG, "Error received: " + errorResponse);
                            errorOccurred = true;
                            ui.refreshContent();
                        }
                    });
                }
                @Override public void onError(ICallbackErrorResponse errorResponse) {
                    Log.e(TAG, "Error received: " + errorResponse);
                    errorOccurred = true;
                    ui.refreshContent();
                }
            });
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.workorder_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_workorder_history:
                // The history entry opens the work order list without finishing this screen.
                WorkorderListActivity_.builder(this).start();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    protected NavigationItems getNavigationItems() {
        return NavigationItems.Maintenance;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored; the fragment is only refreshed against the current state.
        ui.refreshContent();
    }

    boolean loading;
    boolean errorOccurred;

    /**
     * isBusy and hasFailed expose the flags that save and the load callbacks set, through the
     * WorkorderScheduleView interface.
     */
    @Override public boolean isBusy() {
        return loading;
    }

    @Override
    public boolean hasFailed() {
        return errorOccurred;
    }

    /** Perform the save operation.  Begin indicating that our operation is in
     *  progress and that our previous result is no longer current.
     */
    @Override
    public void save() {
        // The flags are set and the fragment refreshed before any network call, so the busy state
        // shows while the request is pending.
        loading = true;
        errorOccurred = false;
        ui.refreshContent();

        // First, add a new work order and find its ID.
        WorkOrder workOrder = presenter.selectedWorkOrder;
        // A draft with no date gets the current moment, so both the date and the time parameters
        // are filled.
        if (workOrder.noticedDate == null) {
            workOrder.noticedDate = DateTime.now();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Requires itemType to be set, so updateDraft must have run first. The type is sent
        // lowercased.
        params.put("type", workOrder.itemType.type.toLowerCase());
        // For a noticed time of 14:05 the time field becomes "02:05 PM". Because hh is a 12-hour
        // clock, the "a" marker keeps morning and afternoon apart.
        params.put("noticedDate", workOrder.noticedDate.toString("MM/dd/yyyy"));
        params.put("noticedTime", workOrder.noticedDate.toString("hh:mm a"));
        params.put("description", workOrder.description);
        params.put("contactMethod", WorkOrder.getContactMethod(workOrder).key);
        IWebserviceCall requestCall = WebserviceMethod.WorkorderRequestCreate.newCall(params, null);
        // The create call is sent form-encoded, while the photo call below carries a multipart
        // body.
        requestCall.enableLegacyUrlEncoded();
        presenter.webservice.sendCall(requestCall, new ResponseCallback() {

            /** Workorder created successfully. Next step is to add the photo. */
            @Override public void onSuccess(Object o) {
                WorkOrder createdOrder = (WorkOrder) o;
                // The server's returned order supplies only the id. The local draft keeps all
                // other fields, and the photo upload uses that draft.
                WorkOrder current = WorkorderActivity.this.presenter.selectedWorkOrder;
                current.id = createdOrder.id;

                // Next, upload the image for this workorder.
                if (current.imageUri != null) {
                    HashMap<String, String> photoParams = new HashMap<String, String>(1);
                    photoParams.put("workOrderId", String.valueOf(current.id));
                    // The photo is read again from its stored URI and recompressed as JPEG at
                    // quality 90, whatever its original format.
                    Bitmap photo = new BitmapDownloader().loadBitmapFromUri(
                            WorkorderActivity.this, Uri.parse(current.imageUri));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    byte[] photoBytes = stream.toByteArray();
                    IWebserviceCall photoCall = WebserviceMethod.WorkorderAddPhoto.newCall(photoParams, null);
                    photoCall.setMultipartData(photoBytes);
                    presenter.webservice.sendCall(photoCall, new ResponseCallback() {
                        @Override public void onSuccess(Object o) {
                            loading = false;
                            errorOccurred = false;
                            // Clearing the draft and then calling ensureWorkOrder gives a fresh
                            // draft dated now, so the next interview starts empty.
                            presenter.selectedWorkOrder = null;
                            ensureWorkOrder();
                            ui.refreshContent();

                            // Show the work order list
                            finish();
                            WorkorderListActivity_.builder(WorkorderActivity.this)
                                    .withNewNotif()
                                    .start();
                        }
                        // On a failed upload the draft is kept, with the server id already set on
                        // it.
                        @Override public void onError(ICallbackErrorResponse errorResponse) {
                            loading = false;
                            errorOccurred = true;
                            ui.refreshContent();
                        }
                    });
                } else {
                    // Indicate we're no longer loading and create a new selected work order.
                    loading = false;
                    errorOccurred = false;
                    presenter.selectedWorkOrder = null;
                    ensureWorkOrder();
                    ui.refreshContent();
                    
                    // Finish this activity -> Show the list activity
                    finish();
                    WorkorderListActivity_.builder(WorkorderActivity.this)
                            .withNewNotif()
                            .start();
                }
            }
            // On a failed create the draft is left as it was, so save can be run again on the same
            // data.
            @Override public void onError(ICallbackErrorResponse errorResponse) {
                loading = false;
                errorOccurred = true;
                ui.refreshContent();
            }
        });
    }

    /**
     * Creates a draft, dated now, only when none exists, so repeated calls keep any existing
     * draft.
     */
    void ensureWorkOrder() {
        if (presenter.selectedWorkOrder == null) {
            WorkOrder nextWorkOrder = new WorkOrder();
            nextWorkOrder.noticedDate = new DateTime();
            presenter.selectedWorkOrder = nextWorkOrder;
        }
    }

    /**
     * These request codes tell onActivityResult which launch has returned.
     */
    final static int PICK_PHOTO = 100;
    final static int CAPTURE_PHOTO = 101;
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WorkOrder workOrder = presenter.selectedWorkOrder;
        switch (requestCode) {
            case PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    Uri photo = data.getData();
                    new BitmapDownloader().loadBitmapFromUri(
                            WorkorderActivity.this, photo);
                    // Only the URI string is stored on the draft; save and showPhoto load the
                    // image again from it.
                    workOrder.imageUri = photo.toString();
                    ui.refreshContent();
                }
                break;
            case CAPTURE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // On success the camera has written to the URI that takePhoto stored, so only
                    // a refresh is needed.
                    ui.refreshContent();
                } else {
                    // takePhoto stores the target URI before launching. Clearing it here when the
                    // result is not OK keeps a cancelled request from leaving a URI on the draft.
                    workOrder.imageUri = null;
                }
                break;
        }
    }

    @Override
    public void pickPhoto() {
        // Let the user pick an existing image.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    @Override
    public void takePhoto() {
        // Build the photo location.
        String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String extraPath = "Android/data/" + getPackageName() + "/files";
        // The MMMddhh pattern gives the month abbreviation, the day and the 12-hour hour. Two
        // captures in the same hour, or twelve hours apart on the same day, therefore get the same
        // file name.
        String photoFilename = new DateTime().toString("MMMddhh") + ".jpg";
        String photoPath = extStorage + File.separatorChar + extraPath + '/' + photoFilename;
        File photoFile = new File(photoPath);

        // Ensure the photo file exists.
        try {
            // Only a missing file is created, together with its parent folders. An IOException is
            // logged, and the camera is still launched with the same URI.
            if (!photoFile.exists()) {
                photoFile.getParentFile().mkdirs();
                photoFile.createNewFile();
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not create file.", e);
        }
        
        // Attempt to take a picture using another activity.
        Uri photoUri = Uri.fromFile(photoFile);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size image to this file instead of returning a thumbnail.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        WorkOrder workOrder = presenter.selectedWorkOrder;
        // The draft holds the file URI as a string, which save and showPhoto later parse back into
        // a Uri.
        workOrder.imageUri = photoUri.toString();

        startActivityForResult(camera, CAPTURE_PHOTO);
    }

    @Override public WorkOrder getWorkOrder() {
        return presenter.selectedWorkOrder;
    }

    @Override public Resident getResident() {
        return residentProvider.getResident();
    }

    @Override public LocalDate getDate() {
        // Returns null when there is no draft or no date, so the caller must handle that case.
        return (presenter.selectedWorkOrder != null
                && presenter.selectedWorkOrder.noticedDate != null)
                ? presenter.selectedWorkOrder.noticedDate.toLocalDate()
                : null;
    }

    @Override public LocalTime getTime() {
        // Like getDate, but returns only the time of day.
        return (presenter.selectedWorkOrder != null
                && presenter.selectedWorkOrder.noticedDate != null)
                ? presenter.selectedWorkOrder.noticedDate.toLocalTime()
                : null;
    }
    
    @Override public ArrayList<ItemType> getItemTypes() {
        return itemTypes;
    }

    @Override public void showPhoto() {
        WorkOrder workOrder = presenter.selectedWorkOrder;
        ImageFullScreenActivity_.IntentBuilder builder = ImageFullScreenActivity_.getIntentBuilder(this);
        // Without a photo there is nothing to show.
        if (workOrder.imageUri == null) return;
        Uri photo = Uri.parse(workOrder.imageUri);

        // Load the photo directly from the URI.
        Bitmap photoBitmap = BitmapDownloader.loadBitmapFromUri(this, photo);
        // The decoded bitmap is passed to the full-screen activity in the intent extras under
        // "image".
        builder.get().putExtra("image", photoBitmap);
        builder.start();
    }

    @Override public void updateDraft(int itemType, ItemType selectedType, String notes,
            int selectedPhone, boolean email, boolean phone) {
        // Copies the interview's fields onto the draft. save needs the itemType set here, and the
        // contact method object is created once, after which only its two flags change.
        WorkOrder workOrder = presenter.selectedWorkOrder;
        workOrder.type = itemType;
        workOrder.itemType = selectedType;
        workOrder.description = notes;
        workOrder.selectedPhone = selectedPhone;
        if (workOrder.mContactMethod == null) {
            workOrder.mContactMethod = new ContactMethod();
        }
        workOrder.mContactMethod.mEmailEnabled = email;
        workOrder.mContactMethod.mPhoneEnabled = phone;
    }

    @Override public void pickDate(LocalDate date) {
        // The chosen date comes back through onDateSelected, the DateSelectedListener callback.
        DatePickerFragment.newInstance(date).show(getSupportFragmentManager(), "datePicker");
    }

    @Override public void onDateSelected(LocalDate date) {
        WorkOrder workOrder = presenter.selectedWorkOrder;
        // Keeps the previous time of day and replaces only the date, using the current time when
        // there is no previous value. For example, a draft at 09:30 given another day becomes that
        // day at 09:30.
        DateTime prevNoticedTime = workOrder.noticedDate;
        if (prevNoticedTime == null) {
            prevNoticedTime = new DateTime();
        }
        workOrder.noticedDate = date.toDateTime(prevNoticedTime.toLocalTime());
        ui.refreshContent();
    }

    @Override public void pickTime(LocalTime time) {
        // The chosen time comes back through onTimeSelected, the TimeSelectionListener callback.
        TimePickerFragment.newInstance(time).show(getSupportFragmentManager(), "time");
    }

    @Override public void onTimeSelected(LocalTime time) {
        WorkOrder workOrder = presenter.selectedWorkOrder;
        DateTime prevNoticedTime = workOrder.noticedDate;
        if (prevNoticedTime == null) {
            prevNoticedTime = new DateTime();
        }
        // This is the reverse of onDateSelected: it keeps the previous date and replaces only the
        // time of day.
        workOrder.noticedDate = prevNoticedTime.toLocalDate().toDateTime(time);
        ui.refreshContent();
    }
}
