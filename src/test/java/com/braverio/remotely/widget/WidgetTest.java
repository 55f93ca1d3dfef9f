/*
 * Tests the home-screen devices widget: its signed-out, offline and signed-in layouts, the rows
 * its RemoteViewsService supplies, and the card tap that toggles a device. The widget is hosted
 * through Robolectric's shadow AppWidgetManager, extended so that updates sent by provider reach
 * the widget ids. The app's updater singleton is reset around each test. Service commands the app
 * starts are run by hand through one ServiceController, and rowsShowing polls the rows factory
 * until a given text appears.
 */
package com.braverio.remotely.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.braverio.remotely.AppTestBase;
import com.braverio.remotely.R;
import com.braverio.remotely.ha.device.common.DeviceActivity_;
import com.braverio.remotely.resident.ResidentManagerSingleton;
import com.braverio.remotely.startup.LoginActivity_;
import com.braverio.remotely.widget.service.DevicesWidgetService;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;

@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest extends AppTestBase {

    /** The home screen's part Robolectric leaves out: an update by provider reaches its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Resolves the provider to all of its widget ids and reuses the per-id update, so
            // provider-wide updates change what getViewFor returns.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Built from the first started command and reused, so every later command in the test goes to
     * the same service instance.
     */
    private ServiceController<DevicesWidgetService> service;
    private ShadowAppWidgetManager host;
    /**
     * Id of the widget that addWidget created; host.getViewFor(widget) returns its current view.
     */
    private int widget;

    /**
     * The app's widget updater is process-wide and keeps its first context (Robolectric gives each
     * test a new application): it is made again for each test, so that it updates that test's home
     * screen, and again after it, so that no later test reaches this one's.
     */
    @Before
    @After
    public void newUpdater() {
        // Nulling the static field makes the updater get built again, bound to the current test's
        // application rather than an earlier one.
        ReflectionHelpers.setStaticField(DevicesWidgetUpdaterSingleton.class, "instance", null);
    }

    /** Puts the app's widget on the home screen (its provider gets the first update). */
    private View addWidget() {
        host = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget inflates the given layout and lets the provider send its first update;
        // idling then finishes the work that update posted.
        widget = host.createWidget(DevicesWidgetProvider_.class, R.layout.devices_widget_layout);
        idle();
        return host.getViewFor(widget);
    }

    /** Runs the widget service for the commands the app sent it, as the system does. */
    private void runServiceCommands() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the started service intents in order; getNextStartedService returns null once
        // none are left.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (service == null) {
                service = Robolectric.buildService(DevicesWidgetService.class, i).create();
            }
            // Every command is started with flags 0 and start id 1.
            service.withIntent(i).startCommand(0, 1);
        }
    }

    /** The list rows as the host gets them from the app's RemoteViewsService, once they show the text. */
    private String rowsShowing(final String text) {
        // setupService creates the service, which is then asked for the factory that a host
        // binding the list would receive.
        final RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(DevicesRemoteViewsService.class)
                .onGetViewFactory(new Intent(RuntimeEnvironment.getApplication(), DevicesRemoteViewsService.class));
        rows.onCreate();
        final String[] shown = new String[1];
        await("widget rows with " + text, () -> {
            runServiceCommands();
            // On each poll the rows reload after the pending commands have run. Each row is
            // applied into a throwaway FrameLayout, and its texts are joined with "|" between
            // rows.
            rows.onDataSetChanged();
            StringBuilder sb = new StringBuilder();
            Context app = RuntimeEnvironment.getApplication();
            for (int i = 0; i < rows.getCount(); i++) {
                sb.append(texts(rows.getViewAt(i).apply(app, new FrameLayout(app)))).append("|");
            }
            shown[0] = sb.toString();
            return shown[0].contains(text);
        });
        return shown[0];
    }

    /** Signed out, the widget offers sign-in; signing in there, and out again, rebuilds it. */
    @Test
    public void signedOutShowsSignInThatOpensLogin() {
        View view = addWidget();
        assertEquals("Tap to sign in\n", texts(view));
        view.findViewById(R.id.dwl_empty_view_id).performClick();
        LoginActivity_ login = follow(LoginActivity_.class);
        // The login opened from the widget carries mAddingAccount set to true.
        assertTrue(login.getIntent().getBooleanExtra("mAddingAccount", false));
        type(login, R.id.login_email, USER);
        type(login, R.id.login_password, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // The device list only turns visible once the updater has pushed the signed-in layout.
        await("signed-in widget", () -> host.getViewFor(widget).findViewById(R.id.dwl_device_list_id).getVisibility() == View.VISIBLE);
        rowsShowing("Front Door\nLocked\n|");
        // the app's sign-out (Settings' confirmed sign-out runs it)
        ResidentManagerSingleton.getInstance(login).signOut();
        // Sign-out has to reset the widget straight away; no await is used before this check.
        assertEquals("Tap to sign in\n", texts(host.getViewFor(widget)));
    }

    @Test
    public void offlineShowsNoNetworkUntilTheNetworkIsBack() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // The connected network info is saved before it is cleared, so it can be put back later.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        assertEquals("No network connection\n", texts(addWidget()));
        network.setActiveNetworkInfo(connected);
        // The connectivity broadcast makes the widget check the network again; without it the
        // offline text would stay.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Tap to sign in\n", texts(host.getViewFor(widget)));
    }

    @Test
    public void signedInListsTheDevicesWithTheirStates() {
        signIn(DeviceActivity_.class);
        View view = addWidget();
        assertEquals(View.VISIBLE, view.findViewById(R.id.dwl_device_list_id).getVisibility());
        String rows = rowsShowing("Front Door\nLocked\n|");
        // A device with no state word still shows its name line, followed by a newline.
        assertTrue(rows, rows.contains("Patio Outlet\nUnavailable\n|")
                && rows.contains("Thermostat\n"));
    }

    @Test
    public void cardTapTogglesTheDeviceAndRefreshesTheRow() {
        signIn(DeviceActivity_.class);
        addWidget();
        rowsShowing("Living Room Lamp\nOn\n|");
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), DevicesWidgetProvider_.class)
                .setAction("com.braverio.remotely.widget.CARD_CLICKED").putExtra("bdaid", 1).putExtra("cdasd", 12);
        host.getAppWidgetProviderFor(widget).onReceive(RuntimeEnvironment.getApplication(), tap);
        // Waits for the row to flip to Off, then checks that the server's device with id 12 now
        // has status off.
        rowsShowing("Living Room Lamp\nOff\n|");
        synchronized (server.state()) {
            for (JsonElement device : server.state().getAsJsonArray("devices")) {
                if (device.getAsJsonObject().get("id").getAsInt() == 12) {
                    assertEquals("off", device.getAsJsonObject().get("status").getAsString());
                }
            }
        }
    }
}
