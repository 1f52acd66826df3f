/*
 * Opens the play screen against the PlatformCase server for several device ids and checks how
 * frames are delivered. One id draws through the GL renderer; the others feed one of two player
 * libraries whose static counters record the bytes passed in. It also checks audio output, playing
 * a second session alongside the first, the full-screen toggle, leaving by the back button and by
 * the back key, a refused channel, and the no-stream error tip with its watchdog thread.
 */
package com.dalvilix.www.newdust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.PlaySDK.IPlaySDK;
import com.valbevan.mdklogic.LogicJni;

import org.MediaPlayer.PlayM4.Player;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoPlayActivityTest extends PlatformCase {
    /**
     * channelNum is passed as a String here, and the title is "Gate " plus the channel. The
     * controller is returned so a test can also drive configuration changes.
     */
    static ActivityController<VideoPlayActivity> play(String deviceId, String channel) {
        Intent intent = new Intent().putExtra("deviceID", deviceId).putExtra("channelNum", channel)
                .putExtra("title", "Gate " + channel);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
    }

    static boolean shown(VideoPlayActivity activity, int id) {
        // Only VISIBLE counts as shown; both INVISIBLE and GONE give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void genericDeviceDrawsDecodedFramesWithTheRenderer() throws Exception {
        VideoPlayActivity activity = play("cam-generic", "2").get();
        assertEquals("Gate 2", ((TextView) activity.findViewById(R.id.customtitle)).getText().toString());
        // Waits until the loading view is gone before checking which surface is visible and
        // reading the renderer's frame size.
        until(() -> !shown(activity, R.id.loading), 5000);
        assertTrue(shown(activity, R.id.realplayer_mostsurface));
        assertTrue(!shown(activity, R.id.sv_demo_view));
        GLFrameRenderer renderer = field(activity, "m_renderer");
        assertEquals(176, renderer.mVideoWidth);
        assertEquals(144, renderer.mVideoHeight);
    }

    @Test
    public void hikDeviceOpensPlayerWithTheHeaderAndFeedsPacketsWithoutIt() throws Exception {
        // Player keeps counting bytesFed across tests, so only growth past the value read before
        // this test counts.
        Player player = Player.getInstance();
        long before = player.bytesFed;
        VideoPlayActivity activity = play("cam-hik", "1").get();
        until(() -> player.bytesFed > before, 5000);
        assertTrue(shown(activity, R.id.sv_demo_view));
        assertTrue(!shown(activity, R.id.realplayer_mostsurface));
        assertTrue(!shown(activity, R.id.loading));
        // The header handed to the player starts with the eight ASCII bytes STANDIN0. The bytes
        // fed afterwards come in whole 1000-byte packets, so their total is a multiple of 1000.
        assertEquals("STANDIN0", new String(player.header, 0, 8, "US-ASCII"));
        assertEquals(0, (player.bytesFed - before) % 1000);

        activity.findViewById(R.id.back).performClick();
        until(activity::isFinishing, 5000);
        // After the screen is left the player's header is null again.
        assertNull(player.header);
    }

    @Test
    public void dahuaDeviceFeedsWholePacketsToPlaySdkAndReleasesThePortOnLeaving() throws Exception {
        // IPlaySDK.bytesFed is static and grows across tests, so it is compared with its value
        // before this screen opened; packets are fed whole, 1040 bytes each.
        long before = IPlaySDK.bytesFed;
        VideoPlayActivity activity = play("cam-dahua", "1").get();
        until(() -> IPlaySDK.bytesFed > before, 5000);
        assertTrue(shown(activity, R.id.sv_demo_view));
        assertEquals(0, (IPlaySDK.bytesFed - before) % 1040);

        activity.findViewById(R.id.back).performClick();
        until(activity::isFinishing, 5000);
        long fed = IPlaySDK.bytesFed;
        VideoPlayActivity next = play("cam-dahua", "1").get();
        until(() -> IPlaySDK.bytesFed > fed, 5000);
        // The second screen must get the same m_port value as the first, which holds only if
        // leaving the first screen released that port.
        assertEquals((int) field(activity, "m_port"), (int) field(next, "m_port"));
        next.findViewById(R.id.back).performClick();
        until(next::isFinishing, 5000);
    }

    @Test
    public void framesOfAnotherSessionStopThatSessionNotTheCurrentOne() throws Exception {
        VideoPlayActivity activity = play("cam-generic", "1").get();
        until(() -> !shown(activity, R.id.loading), 5000);
        LogicJni jni = LogicJni.instance();
        // Starts a second realplay session for the same device directly. After half a second,
        // stopping it returns MDK_ERROR_NODATA, while the activity's own handle still stops with
        // MDK_ERROR_SUCCESS.
        int stray = jni.MDK_StartRealplay("cam-generic", 1, 1, true, 0);
        Thread.sleep(500);
        assertEquals(LogicJni.MDK_ERROR_NODATA, jni.MDK_StopRealplay(stray));
        assertEquals(LogicJni.MDK_ERROR_SUCCESS, jni.MDK_StopRealplay((int) field(activity, "m_realPlayHandle")));
    }

    @Test
    public void audioReachesTheAudioTrack() throws Exception {
        AtomicInteger written = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.addAndGet(data.length);
        // The listener is registered statically, so the finally block removes it to keep it from
        // outliving this test.
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            play("cam-generic", "1");
            until(() -> written.get() > 0, 5000);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void fullScreenTogglesOrientationAndResizesThePlayer() throws Exception {
        ActivityController<VideoPlayActivity> controller = play("cam-generic", "1");
        VideoPlayActivity activity = controller.get();
        ViewGroup.LayoutParams player = activity.findViewById(R.id.realplayer_mostplayview16).getLayoutParams();
        // The player's size is taken from the activity's own width and height fields. With width
        // 320 and height 480, for instance, portrait gives 320x160, and landscape swaps them to
        // 480x320 and hides the title bar.
        int width = field(activity, "width");
        int height = field(activity, "height");
        assertEquals(width, player.width);
        assertEquals(height / 3, player.height);
        activity.findViewById(R.id.qiehuan).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The click only requests an orientation, so the test delivers the matching configuration
        // change itself before checking the resized player.
        controller.configurationChange(config);
        assertEquals(height, player.width);
        assertEquals(width, player.height);
        assertTrue(!shown(activity, R.id.titbar));

        activity.findViewById(R.id.qiehuan).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        assertEquals(width, player.width);
        assertEquals(height / 3, player.height);
        assertTrue(shown(activity, R.id.titbar));
    }

    @Test
    public void backClickAndBackKeyDisconnectAndFinish() throws Exception {
        VideoPlayActivity activity = play("cam-generic", "1").get();
        until(() -> !shown(activity, R.id.loading), 5000);
        activity.findViewById(R.id.back).performClick();
        // The back button shows a dialog at once; the screen finishes later, the dialog is
        // dismissed by then, and the audio track has stopped.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        until(activity::isFinishing, 5000);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(android.media.AudioTrack.PLAYSTATE_STOPPED, activity.m_audioTrack.getPlayState());

        VideoPlayActivity other = play("cam-silent", "1").get();
        // On a device that never streams, the back key still returns false and still ends with the
        // screen finishing.
        assertTrue(!other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        until(other::isFinishing, 5000);
    }

    @Test
    public void channelTheDeviceLacksIsRefused() throws Exception {
        play("cam-generic", "3");
        // The wait is on the failure prefix, because other toasts can appear first; the full text
        // then has to end in error code -5 for channel 3.
        until(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("请求播放失败"), 5000);
        assertEquals("请求播放失败 error ：-5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noStreamForAMinuteShowsTheErrorTipAndTheWatchdogEndsWithItsScreen() throws Exception {
        // Takes a snapshot of existing watchdog threads first, so that only the watchdog started
        // by this test's first screen is tracked.
        Set<Thread> earlier = watchdogs();
        VideoPlayActivity left = play("cam-silent", "1").get();
        until(() -> !newWatchdogs(earlier).isEmpty(), 5000);
        Thread leftWatchdog = newWatchdogs(earlier).iterator().next();
        left.findViewById(R.id.back).performClick();
        until(left::isFinishing, 5000);

        VideoPlayActivity activity = play("cam-silent", "1").get();
        // The error tip needs about a minute without stream data, so the wait allows 70 seconds.
        // After that the watchdog of the first screen, already left, must end within two seconds.
        until(() -> shown(activity, R.id.errTip), 70000);
        assertTrue(!shown(activity, R.id.loading));
        until(() -> !leftWatchdog.isAlive(), 2000);
    }

    static Set<Thread> watchdogs() {
        Set<Thread> threads = new HashSet<>();
        // A thread counts as a watchdog if any frame of its stack, at the moment of the snapshot,
        // belongs to VideoPlayActivity$Watchdog; a thread that is outside that class at that
        // instant is missed.
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().endsWith("VideoPlayActivity$Watchdog")) {
                    threads.add(thread);
                }
            }
        });
        return threads;
    }

    static Set<Thread> newWatchdogs(Set<Thread> earlier) {
        Set<Thread> threads = watchdogs();
        // Threads are compared by identity, so only watchdogs started after the earlier snapshot
        // remain.
        threads.removeAll(earlier);
        return threads;
    }
}
