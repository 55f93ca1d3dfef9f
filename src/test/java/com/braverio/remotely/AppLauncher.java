/*
 * Walks through the app as a Robolectric test. startServer brings up the server and publishes its
 * URL as remotely.baseUrl. run then builds each requested activity in turn, starting from the
 * package's launcher intent, until none asks for another explicit activity. The last screen, plus
 * any dialog over it, is drawn at 480 by 800 pixels.
 */
package com.braverio.remotely;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.braverio.remotely.startup.StartupActivity_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import standin.server.StandInServer;

/**
 * Starts the app as a device would: the stand-in server, then the manifest's launcher activity under
 * Robolectric. It plays the host only: it starts each activity the app asks for, prints each screen's
 * name and visible texts, and writes a PNG of the last one. Not part of the test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private static StandInServer server;

    /** Before the application starts, so that its server setting points at the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        // When the properties are unset, launcher.port gives 0 and launcher.upgrade gives false.
        server = StandInServer.start(Integer.getInteger("launcher.port", 0), Boolean.getBoolean("launcher.upgrade"));
        System.setProperty("remotely.baseUrl", server.baseUrl());
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity last = null;
        while (next != null) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            last = Robolectric.buildActivity(type, next).setup().get();
            // Cleared so the loop ends unless this activity asks for another during the wait
            // below.
            next = null;
            // Polls for up to 8000 ms. Each pass runs the main looper's pending tasks, takes the
            // next start request if there is one and sleeps 50 ms, so there are about 160 passes
            // at most.
            for (long end = System.currentTimeMillis() + 8000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
            }
            // Printed after the wait, so the texts include what the activity shows once its queued
            // work has run.
            System.out.println("== " + type.getName() + "\n" + AppTestBase.texts(last.getWindow().getDecorView()));
            // A request without a component names no class to build here; it is printed, and the
            // walk ends.
            if (next != null && next.getComponent() == null) {
                System.out.println("(asks the system for " + next + ")");
                next = null;
            }
        }
        View root = last.getWindow().getDecorView();
        // Exact specs make the decor view fill the same 480 by 800 area as the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog shown over the last screen has its own window: its texts are printed and it is
        // drawn centred on a dimmed screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("== dialog\n" + AppTestBase.texts(window));
            window.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            // Centres the dialog: one measured at 400 by 300 gets left 40 and top 250.
            int left = (480 - window.getMeasuredWidth()) / 2, top = (800 - window.getMeasuredHeight()) / 2;
            window.layout(left, top, left + window.getMeasuredWidth(), top + window.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            canvas.translate(left, top);
            window.draw(canvas);
        }
        // The path is relative to the working directory, and the target folder must already exist,
        // or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen: target/last-screen.png");
        server.stop();
    }
}
