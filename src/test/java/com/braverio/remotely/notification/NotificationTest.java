/*
 * Robolectric tests of the navigation drawer, the notification bell and its popup, the notice
 * archive, and push messages that become system notifications. Tests that need different server
 * data swap a value in server.state() under its lock and put the original back in a finally block,
 * so later tests see the seeded data again. awaitUnreadBell waits until the options menu exists
 * and the bell shows the new-notice icon. openBell selects the bell item and returns the popup
 * fragment tagged "adsaf". drawerItems joins the text of every drawer row.
 */
package com.braverio.remotely.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.widget.ListView;

import com.braverio.remotely.AppTestBase;
import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.ha.device.common.DeviceActivity_;
import com.braverio.remotely.resident.ResidentManagerSingleton;
import com.braverio.remotely.startup.GcmBroadcastReceiver;
import com.braverio.remotely.startup.GcmIntentService_;
import com.braverio.remotely.workorder.WorkorderDetailsActivity_;
import com.braverio.remotely.workorder.WorkorderListActivity_;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class NotificationTest extends AppTestBase {

    @Test
    public void drawerListsItemsByCommunityFeatures() {
        String all = drawerItems(signIn(DeviceActivity_.class));
        // With the default community features, all six drawer items must be present.
        for (String item : new String[]{"My Devices", "Automations", "Maintenance", "Profile", "Settings", "Support"}) {
            assertTrue(all, all.contains(item));
        }
        // Signing out first lets the next signIn start a fresh session under the changed features.
        ResidentManagerSingleton.getInstance(RuntimeEnvironment.getApplication()).signOut();
        JsonElement features;
        synchronized (server.state()) {
            features = server.state().get("communityFeatures");
            // Only the feature with id 2 is left. The saved element is put back in finally.
            server.state().add("communityFeatures", JsonParser.parseString("{\"1\": {\"id\": 2}}"));
        }
        try {
            // without home automation the home is the work order list and the drawer has no device items
            String maintenance = drawerItems(signIn(WorkorderListActivity_.class));
            assertTrue(maintenance, maintenance.contains("Maintenance") && maintenance.contains("Support"));
            assertFalse(maintenance, maintenance.contains("My Devices") || maintenance.contains("Automations"));
        } finally {
            synchronized (server.state()) {
                server.state().add("communityFeatures", features);
            }
        }
    }

    @Test
    public void bellShowsUnreadAndItsPopupOpensTheWorkOrder() {
        DeviceActivity_ home = signIn(DeviceActivity_.class);
        awaitUnreadBell(home);
        DialogFragment popup = openBell(home);
        // The popup fills in once the fetch that the home screen started has come back.
        await("popup list", () -> texts(popup.getView()).contains("Work order 101 scheduled"));
        String shown = texts(popup.getView());
        assertTrue(shown, shown.contains("Work order 101 scheduled") && shown.contains("New message on work order 101"));
        // The "received" notice is absent from the popup. The archive test below finds it, so the
        // popup lists only part of the notices.
        assertFalse(shown, shown.contains("Work order 101 received"));

        ListView list = popup.getView().findViewById(R.id.notification_list);
        // Clicking row 0 must open work order 101, passed in the "mWorkorderId" extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(101, follow(WorkorderDetailsActivity_.class).getIntent().getIntExtra("mWorkorderId", 0));
    }

    @Test
    public void signOutDropsTheUnreadNotices() {
        awaitUnreadBell(signIn(DeviceActivity_.class));
        // the app's sign-out (Settings' confirmed sign-out runs it)
        ResidentManagerSingleton.getInstance(RuntimeEnvironment.getApplication()).signOut();
        JsonElement notices;
        synchronized (server.state()) {
            // remove returns the old value, so the finally block can add it back.
            notices = server.state().remove("notices"); // the next fetch of the notices fails
        }
        try {
            DeviceActivity_ home = signIn(DeviceActivity_.class);
            idle();
            Menu menu = shadowOf(home).getOptionsMenu();
            // After sign-out the bell shows the plain icon, even though the new fetch fails.
            // Unread state from the earlier session is therefore not kept.
            assertEquals(R.drawable.action_notify,
                    shadowOf(menu.findItem(R.id.menu_notifications).getIcon()).getCreatedFromResId());
        } finally {
            synchronized (server.state()) {
                server.state().add("notices", notices);
            }
        }
    }

    @Test
    public void archiveListsAllNoticesAndOpensTheWorkOrder() {
        DeviceActivity_ home = signIn(DeviceActivity_.class);
        awaitUnreadBell(home);
        openBell(home).getView().findViewById(R.id.view_all).performClick();
        final NotificationArchiveActivity_ archive = follow(NotificationArchiveActivity_.class);
        await("archive list", () -> screen(archive).contains("Work order 101 received"));
        assertTrue(screen(archive).contains("Work order 101 scheduled"));

        ListView list = (ListView) archive.findViewById(R.id.notification_archive);
        // Position 2 is the third row, the "received" notice absent from the popup, and it also
        // opens work order 101.
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals(101, follow(WorkorderDetailsActivity_.class).getIntent().getIntExtra("mWorkorderId", 0));
    }

    @Test
    public void pushAboutAWorkOrderPostsANotificationThatOpensIt() {
        signIn(DeviceActivity_.class);
        Context app = RuntimeEnvironment.getApplication();
        // Without this clear, getNextStartedService would return the service started during
        // sign-in instead of the one the push starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the widget's, from the sign-in
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "Sam Rivera: see you Tuesday").putExtra("subject", "New message")
                .putExtra("type", "W").putExtra("workorderId", "101").putExtra("noteId", "202")
                .putExtra("residentId", "[3,7]");
        // The receiver must hand the push on to GcmIntentService_ rather than posting the
        // notification itself.
        new GcmBroadcastReceiver().onReceive(app, push);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService_.class.getName(), started.getComponent().getClassName());

        // The service is built with the captured intent, and startCommand makes it handle the
        // push.
        Robolectric.buildService(GcmIntentService_.class, started).create().startCommand(0, 1);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is fetched under id 3. Its title must match the "subject" extra, and
        // its content intent must open the work order named by "workorderId".
        await("notification", () -> shadowOf(nm).getNotification(3) != null);
        android.app.Notification n = shadowOf(nm).getNotification(3);
        assertEquals("New message", shadowOf(n).getContentTitle().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WorkorderDetailsActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals(101, open.getIntExtra("mWorkorderId", 0));
    }

    /** The drawer's items (the closed drawer itself is hidden). */
    private static String drawerItems(Activity home) {
        ListView items = (ListView) home.findViewById(R.id.left_drawer);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each row's texts are appended in drawer order, so one contains check covers every
            // item.
            all.append(texts(items.getChildAt(i)));
        }
        return all.toString();
    }

    private static void awaitUnreadBell(final Activity home) {
        await("unread bell", () -> {
            Menu menu = shadowOf(home).getOptionsMenu();
            // The icon is identified by the resource id it was created from, because two Drawable
            // instances cannot be compared directly.
            return menu != null && shadowOf(menu.findItem(R.id.menu_notifications).getIcon()).getCreatedFromResId()
                    == R.drawable.action_notify_new;
        });
    }

    private static DialogFragment openBell(BaseNavigationDrawerActivity home) {
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_notifications));
        idle();
        DialogFragment popup = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("adsaf");
        // The test fails here if the popup fragment exists but its dialog is not on screen.
        assertTrue(popup.getDialog().isShowing());
        return popup;
    }
}
