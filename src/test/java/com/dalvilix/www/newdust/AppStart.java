/*
 * Drives a single run under Robolectric. It starts the VideoPlatform and UpdateService servers,
 * sets up the launcher activity, then builds one screen from an intent, pumping the main looper by
 * wall-clock time between steps. At the end it prints the latest toast, the dialogs shown, and
 * which app views are visible, and saves the screen's decor view as target/start.png.
 */
package com.dalvilix.www.newdust;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import standin.UpdateService;
import standin.VideoPlatform;

/**
 * The start (README): does the host's part. It runs the stand-in servers, launches the launcher as
 * Android would, then opens a screen as the web layer would, with deviceID, channelNum and title
 * from -D properties (screen=list opens the channel list), and reports what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        VideoPlatform platform = new VideoPlatform(0);
        // The server's port is only known once it has started, so it is published as mdk.port
        // before any activity is built.
        System.setProperty("mdk.port", String.valueOf(platform.getPort()));
        // Listens on the port named by the http.proxyPort system property and answers with the
        // contents of UpdateService.latest().
        UpdateService updates = new UpdateService(Integer.getInteger("http.proxyPort"), UpdateService.latest());
        Robolectric.buildActivity(PandoraEntryCustom.class).setup();
        // Pumps the main looper for two seconds of real time, so work posted from background
        // threads during launcher setup can run and show its toast.
        idle(2000);
        System.out.println("launcher toast: " + ShadowToast.getTextOfLatestToast());

        String deviceId = System.getProperty("deviceID", "cam-generic");
        Intent intent = new Intent().putExtra("deviceID", deviceId).putExtra("title", System.getProperty("title", deviceId));
        Activity screen;
        // The list screen gets channelNum as an int extra, while the play screen gets it as a
        // String, which is the same split the screen tests use.
        if ("list".equals(System.getProperty("screen"))) {
            intent.putExtra("channelNum", Integer.parseInt(System.getProperty("channelNum", "1")));
            screen = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        } else {
            intent.putExtra("channelNum", System.getProperty("channelNum", "1"));
            screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        }
        idle(4000);

        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("dialog: " + dialog + (dialog.isShowing() ? " (showing)" : ""));
        }
        // The decor view is the window's root, so both the view dump and the screenshot cover the
        // whole screen.
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        print(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
        // Both servers are stopped only when the run gets this far; an exception earlier leaves
        // them running.
        updates.stop();
        platform.stop();
    }

    /**
     * Unlike PlatformCase.until, waits the full time with no condition and never fails, idling the
     * main looper every 20 ms.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view) {
        // Only views with an id whose top byte is 0x7f, the app's own resource ids, are printed;
        // for example 0x7f0a0012 >>> 24 is 0x7f. Views with no id (-1) and framework ids are
        // skipped, but their children are still visited.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            System.out.println("view " + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + (view.isShown() ? "visible" : "hidden"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
