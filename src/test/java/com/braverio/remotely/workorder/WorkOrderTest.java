/*
 * Tests maintenance requests (work orders) from sign-in through the list, the details, creation
 * with a photo, the push notification, and notes sent to the service pro or the manager. The
 * navigation helpers chain: openList goes from home through the drawer and the create screen's
 * History menu to the list, openDetails then taps a row, and openMessages shows the notes page.
 * notes reads note rows back as "sent:" or "received:" strings, and serverNotes reads what the
 * server stored. Shared server state is touched only under its lock, and a test that adds to it or
 * fixes the clock undoes that in finally.
 */
package com.braverio.remotely.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.View;
import android.widget.ListView;

import com.braverio.remotely.AppTestBase;
import com.braverio.remotely.R;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.ha.device.common.DeviceActivity_;
import com.braverio.remotely.startup.GcmBroadcastReceiver;
import com.braverio.remotely.startup.GcmIntentService_;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class WorkOrderTest extends AppTestBase {

    /** Home -> drawer Maintenance -> the create screen's History menu -> the list, once its rows show. */
    private WorkorderListActivity_ openList() {
        // The History item is invoked directly through onOptionsItemSelected with a RoboMenuItem,
        // without opening the menu.
        drawer(signIn(DeviceActivity_.class), NavigationItems.Maintenance);
        WorkorderActivity_ create = follow(WorkorderActivity_.class);
        create.onOptionsItemSelected(new RoboMenuItem(R.id.menu_workorder_history));
        WorkorderListActivity_ list = follow(WorkorderListActivity_.class);
        // The list fills from the server asynchronously; "Request 101" showing marks it as loaded.
        await("rows", () -> screen(list).contains("Request 101"));
        return list;
    }

    /** Opens the details of a work order from the list, once its work order shows. */
    private WorkorderDetailsActivity_ openDetails(int id) {
        ListView rows = rows(openList());
        // The row is clicked with a null view and id 0; row converts the work order id into a list
        // position.
        rows.performItemClick(null, row(rows, id), 0);
        WorkorderDetailsActivity_ details = follow(WorkorderDetailsActivity_.class);
        await("details", () -> screen(details).contains("Request " + id));
        return details;
    }

    /** The message page of the details, once the notes show; rows are "sent: note" or "received: note". */
    private static List<String> openMessages(WorkorderDetailsActivity_ details) {
        details.findViewById(R.id.show_message_button).performClick();
        // getWorkorderNotes stays null until the notes have loaded, so it marks the page as ready.
        await("notes", () -> details.getWorkorderNotes() != null);
        return notes(details);
    }

    private static List<String> notes(WorkorderDetailsActivity_ details) {
        ListView notes = (ListView) details.findViewById(R.id.workorder_notes);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < notes.getCount(); i++) {
            View row = notes.getAdapter().getView(i, null, notes);
            TextView sent = row.findViewById(R.id.sent_note);
            // Each row holds both a sent and a received text view; a visible sent view marks an
            // outgoing note, otherwise the received text is read.
            rows.add(sent.getVisibility() == View.VISIBLE ? "sent: " + sent.getText()
                    : "received: " + ((TextView) row.findViewById(R.id.received_note)).getText());
        }
        return rows;
    }

    /** The server's notes with the given text, as "<work order> to <deliverTo>". */
    private static List<String> serverNotes(String text) {
        List<String> found = new ArrayList<>();
        synchronized (server.state()) {
            // Notes are stored as a JSON object keyed by id; each match is formatted like "101 to
            // S".
            for (Map.Entry<String, JsonElement> e : server.state().getAsJsonObject("notes").entrySet()) {
                JsonObject note = e.getValue().getAsJsonObject();
                if (text.equals(note.get("note").getAsString())) {
                    found.add(note.get("workOrder").getAsInt() + " to " + note.get("deliverTo").getAsString());
                }
            }
        }
        return found;
    }

    private static ListView rows(WorkorderListActivity_ list) {
        return (ListView) list.findViewById(R.id.maintenance_list);
    }

    /** The list position of a work order (position 0 is the header). */
    private static int row(ListView rows, int id) {
        // Starts at 1 because position 0 is the header, whose item isn't a WorkOrder.
        for (int i = 1; i < rows.getCount(); i++) {
            if (((WorkOrder) rows.getItemAtPosition(i)).id == id) {
                return i;
            }
        }
        throw new AssertionError("no row of " + id);
    }

    @Test
    public void listShowsRequestsAndOpensDetails() {
        WorkorderListActivity_ list = openList();
        String shown = screen(list);
        assertTrue(shown, shown.contains("Request 102") && shown.contains("Plumbing") && shown.contains("Electrical"));
        ListView rows = rows(list);
        int at = row(rows, 101);
        // A fresh row view is built for the position to read its status icon, which for 101 is the
        // small scheduled image.
        ImageView status = rows.getAdapter().getView(at, null, rows).findViewById(R.id.workorder_status);
        assertEquals(R.drawable.status_scheduled_small, shadowOf(status.getDrawable()).getCreatedFromResId());
        rows.performItemClick(null, at, 0);

        WorkorderDetailsActivity_ details = follow(WorkorderDetailsActivity_.class);
        // Service pro details load after the work order itself, so they are awaited before the
        // rest of the screen is checked.
        await("service pro", () -> screen(details).contains("Sam Rivera"));
        shown = screen(details);
        assertTrue(shown, shown.contains("Rivera Plumbing Co.") && shown.contains("The kitchen sink drips all night.")
                && shown.contains("Phone: 5551234567") && shown.contains("Email: alex.morgan@example.com"));
    }

    /**
     * Native graphics make the bitmap really drawn and compressed, so the PNG bytes form a
     * readable image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createWithPhotoAddsRequestAndServesPhoto() throws InterruptedException {
        drawer(signIn(DeviceActivity_.class), NavigationItems.Maintenance);
        WorkorderActivity_ create = follow(WorkorderActivity_.class);
        Spinner types = (Spinner) create.findViewById(R.id.wif_request_type_id);
        await("item types", () -> types.getAdapter() != null);
        int electrical = 0;
        for (int i = 0; i < types.getCount(); i++) {
            // Keeps the index of the last item named Electrical, or 0 if none matches.
            electrical = "Electrical".equals(((ItemType) types.getItemAtPosition(i)).name) ? i : electrical;
        }
        types.setSelection(electrical);
        type(create, R.id.description, "Hall socket sparks");
        ((CheckBox) create.findViewById(R.id.notif_pref_phone)).setChecked(true);
        ((CheckBox) create.findViewById(R.id.notif_pref_email)).setChecked(true);
        // Two days before today keeps the date in the past, so it passes the future-date check.
        LocalDate noticed = new LocalDate().minusDays(2);
        create.findViewById(R.id.wif_noticed_date_id).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) create.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        // DatePicker months are zero-based while Joda's are one-based, hence the minus one.
        date.updateDate(noticed.getYear(), noticed.getMonthOfYear() - 1, noticed.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        create.findViewById(R.id.wif_noticed_time_id).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ((DialogFragment) create.getSupportFragmentManager()
                .findFragmentByTag("time")).getDialog();
        // 9:45 reappears later as "T09:45" in the stored date.
        time.updateTime(9, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Electrical", ((ItemType) types.getSelectedItem()).name);

        // the gallery answers with an image the content resolver serves
        Uri photo = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x30 image is compressed to PNG bytes. The supplier returns a new stream over them on
        // each open, so the app can read the photo more than once.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(create.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        create.findViewById(R.id.add_photo).performClick();
        create.findViewById(R.id.choose_photo).performClick();
        // Choose photo starts an ACTION_PICK for a result; receiveResult hands back the photo URI
        // as the gallery would.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
        // The button reads "Change photo" once a photo is attached.
        assertTrue(screen(create), screen(create).contains("Change photo"));

        create.findViewById(R.id.wif_submit_button_id).performClick();
        WorkorderListActivity_ list = follow(WorkorderListActivity_.class);
        // The list opened after submit shows the added notice.
        assertTrue(list.findViewById(R.id.added).isShown());
        JsonObject created = null;
        synchronized (server.state()) {
            for (Map.Entry<String, JsonElement> e : server.state().getAsJsonObject("workOrders").entrySet()) {
                if ("Hall socket sparks".equals(e.getValue().getAsJsonObject().get("description").getAsString())) {
                    created = e.getValue().getAsJsonObject();
                }
            }
        }
        assertEquals(2, created.get("type").getAsInt());
        // The first ten characters of the stored ISO date-time are yyyy-MM-dd, which is
        // LocalDate.toString's format.
        assertEquals(noticed.toString(), created.get("noticedDate").getAsString().substring(0, 10));
        assertTrue(created.get("noticedDate").getAsString(), created.get("noticedDate").getAsString().contains("T09:45"));
        // With both phone and email checked, the stored contact method is "both,phone".
        assertEquals("both,phone", created.get("contactMethod").getAsString());

        // the new row opens its details, which load the photo from the server
        int id = created.get("id").getAsInt();
        await("new row", () -> screen(list).contains("Request " + id));
        ListView rows = rows(list);
        rows.performItemClick(null, row(rows, id), 0);
        WorkorderDetailsActivity_ details = follow(WorkorderDetailsActivity_.class);
        ImageView image = (ImageView) details.findViewById(R.id.work_order_image);
        // The details fetch the photo from the server asynchronously, so the image is polled until
        // it is shown with a drawable.
        await("photo", () -> image.isShown() && image.getDrawable() != null);
        image.performClick();
        ImageFullScreenActivity_ full = follow(ImageFullScreenActivity_.class);
        await("full photo", () -> ((ImageView) full.findViewById(R.id.image_web_view)).getDrawable() != null);
        full.findViewById(R.id.close).performClick();
        // Close finishes the full-screen activity.
        assertTrue(full.isFinishing());
    }

    @Test
    public void pushAboutAWorkOrderFiledAfterTheListLoadedOpensIt() {
        signIn(DeviceActivity_.class); // the start loads the work order list
        synchronized (server.state()) {
            // Work order 103 copies 102 with a new id and description and is added after the list
            // loaded, so the app hasn't seen it; finally removes it for the other tests.
            JsonObject filed = server.state().getAsJsonObject("workOrders").getAsJsonObject("102").deepCopy();
            filed.addProperty("id", 103);
            filed.addProperty("description", "Garage door sticks.");
            server.state().getAsJsonObject("workOrders").add("103", filed);
        }
        try {
            Context app = RuntimeEnvironment.getApplication();
            shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the widget's, from the sign-in
            // The receiver gets a GCM receive intent carrying the push payload and starts the
            // intent service. That service is then built from the started intent and run by hand.
            new GcmBroadcastReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .putExtra("message", "Your request was filed").putExtra("subject", "New request")
                    .putExtra("type", "W").putExtra("workorderId", "103").putExtra("residentId", "[7]"));
            Robolectric.buildService(GcmIntentService_.class, shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedService()).create().startCommand(0, 1);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is posted under id 3; the saved intent of its content PendingIntent
            // is used to start the details.
            await("notification", () -> shadowOf(nm).getNotification(3) != null);
            WorkorderDetailsActivity_ details = start(WorkorderDetailsActivity_.class,
                    shadowOf(shadowOf(nm).getNotification(3).contentIntent).getSavedIntent());
            // The details load work order 103 from the server even though it was missing from the
            // list loaded earlier.
            await("details", () -> screen(details).contains("Garage door sticks."));
        } finally {
            synchronized (server.state()) {
                server.state().getAsJsonObject("workOrders").remove("103");
            }
        }
    }

    @Test
    public void messagesListSortedAndSendToServicePro() {
        WorkorderDetailsActivity_ details = openDetails(101);
        await("service pro", () -> screen(details).contains("Sam Rivera"));
        assertEquals(Arrays.asList("sent: Please call before you come.", "received: I will be there Tuesday at 10 am."),
                openMessages(details));
        // Opening the messages marks notices 302 and 303 as read on the server; this happens
        // asynchronously, so it is polled.
        await("notices read", () -> {
            synchronized (server.state()) {
                JsonObject notices = server.state().getAsJsonObject("notices");
                return notices.getAsJsonObject("302").get("readStatus").getAsBoolean()
                        && notices.getAsJsonObject("303").get("readStatus").getAsBoolean();
            }
        });
        Spinner to = (Spinner) details.findViewById(R.id.message_to);
        assertTrue(to.isShown());
        // When the work order has a service pro, the recipient spinner shows and defaults to
        // "Service pro".
        assertEquals("Service pro", to.getSelectedItem());
        type(details, R.id.add_note, "The gate code is 4321");
        details.findViewById(R.id.send_note_button).performClick();
        await("sent note", () -> notes(details).contains("sent: The gate code is 4321"));
        // Exactly one note with that text is stored, for 101, with deliverTo S.
        assertEquals(Arrays.asList("101 to S"), serverNotes("The gate code is 4321"));
    }

    @Test
    public void unknownServiceProLeavesItOutAndWritesToTheManager() {
        WorkorderDetailsActivity_ details = openDetails(102);
        await("work order", () -> screen(details).contains("Bedroom ceiling light flickers."));
        // Idling lets the service pro lookup finish before its section is checked as hidden.
        idle();
        assertFalse(details.findViewById(R.id.servicepro_details).isShown());
        // 102 has no notes and no recipient choice; its note is stored with deliverTo C.
        assertEquals(Arrays.asList(), openMessages(details));
        assertFalse(details.findViewById(R.id.message_to).isShown());
        type(details, R.id.add_note, "Who fixes this?");
        details.findViewById(R.id.send_note_button).performClick();
        await("sent note", () -> notes(details).contains("sent: Who fixes this?"));
        assertEquals(Arrays.asList("102 to C"), serverNotes("Who fixes this?"));
    }

    @Test
    public void createShowsValidationErrorsAndSendsNothing() {
        // Fixing Joda's clock at noon makes the 15:00 time set below fall in the future on the
        // default date; finally restores the system clock for other tests.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2025, 6, 2, 12, 0).getMillis());
        try {
            drawer(signIn(DeviceActivity_.class), NavigationItems.Maintenance);
            WorkorderActivity_ create = follow(WorkorderActivity_.class);
            await("item types", () -> ((Spinner) create.findViewById(R.id.wif_request_type_id)).getAdapter() != null);
            // Tapping the image before any photo is attached opens nothing, which the check for no
            // started activity confirms at the end.
            create.findViewById(R.id.work_order_image).performClick(); // no photo yet: nothing opens
            View submit = create.findViewById(R.id.wif_submit_button_id);
            TextView error = (TextView) create.findViewById(R.id.validation_error);
            submit.performClick();
            // An empty description alone gives its own message.
            assertEquals("Enter a description", error.getText().toString());
            assertTrue(error.isShown());

            create.findViewById(R.id.wif_noticed_time_id).performClick();
            idle();
            TimePickerDialog time = (TimePickerDialog) ((DialogFragment) create.getSupportFragmentManager()
                    .findFragmentByTag("time")).getDialog();
            time.updateTime(15, 0);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            submit.performClick();
            // An empty description and a future time together give the combined message; once the
            // description is typed, only the date message remains.
            assertEquals("Enter a description and a date that is not in the future", error.getText().toString());
            type(create, R.id.description, "Window latch broken");
            submit.performClick();
            assertEquals("The date noticed can't be in the future", error.getText().toString());
            idle();
            // No activity was started, and the server's state holds no record with the
            // description, so nothing was sent.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            synchronized (server.state()) {
                assertFalse(server.state().toString().contains("Window latch broken"));
            }
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
