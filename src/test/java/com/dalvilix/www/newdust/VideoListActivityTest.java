/*
 * Opens the channel list screen against the PlatformCase server. It checks that the list of
 * channels, read from a private field, fills to one entry per channel for a four-channel device
 * and stays empty for an unknown device. It also checks that the back key shows a dialog, finishes
 * the activity and then dismisses the dialog.
 */
package com.dalvilix.www.newdust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.valbevan.mdklogic.MDK_ChannelInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class VideoListActivityTest extends PlatformCase {
    static VideoListActivity list(String deviceId) {
        // The list screen takes channelNum as an int extra.
        Intent intent = new Intent().putExtra("deviceID", deviceId).putExtra("channelNum", 1);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    @Test
    public void collectsOneChannelPerChannelOfTheDevice() throws Exception {
        // The list fills from background work, so the test polls until it holds four entries, then
        // checks that they are numbered 0 to 3 in order.
        List<MDK_ChannelInfo> channels = field(list("cam-hik"), "m_channelInfoList");
        until(() -> channels.size() == 4, 5000);
        for (int i = 0; i < 4; i++) {
            assertEquals(i, channels.get(i).nChlNum);
        }
    }

    @Test
    public void unknownDeviceStopsAfterConnect() throws Exception {
        List<MDK_ChannelInfo> channels = field(list("cam-unknown"), "m_channelInfoList");
        // Nothing should ever arrive, so a fixed pause is followed by one looper idle to let any
        // late posts land before the size is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, channels.size());
    }

    @Test
    public void backKeyDisconnectsThenFinishes() throws Exception {
        VideoListActivity activity = list("cam-generic");
        // onKeyDown returns false for back, yet it shows a dialog at once and finishes only later.
        assertTrue(!activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        until(activity::isFinishing, 5000);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
