/*
 * Checks three unrelated screens and types. StartActity shows a FrameLayout as its content root.
 * Both callback activities finish at once with RESULT_CANCELED when given an empty intent.
 * DeviceInfo copies a device record's fields while keeping the counts set on it separately.
 */
package com.dalvilix.www.newdust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valbevan.mdklogic.MDK_DevInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melrinix.vss.com.vsstest.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void startScreenShowsItsLayout() {
        StartActity activity = Robolectric.buildActivity(StartActity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the root of the layout the activity set.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void weChatCallbacksRefuseAndFinish() {
        // Each activity is built with an empty intent, and each must already be finishing after
        // setup with a cancelled result.
        for (Class<? extends Activity> type : new Class[]{WXEntryActivity.class, WXPayEntryActivity.class}) {
            Activity activity = Robolectric.buildActivity(type, new Intent()).setup().get();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void deviceInfoCopiesTheDeviceAndKeepsItsCounts() {
        MDK_DevInfo source = new MDK_DevInfo();
        source.szDeviceId = "cam-hik";
        source.szManufactroy = "hik";
        source.nChannelNum = 4;
        source.nPort = 9000;
        source.deviceType = "ipc";
        DeviceInfo info = new DeviceInfo();
        // Status and pnum are set before setData, and the assertions show that setData leaves them
        // as they were.
        info.setStatus(1);
        info.setPnum(2);
        info.setData(source);
        assertEquals("cam-hik", info.szDeviceId);
        assertEquals("hik", info.szManufactroy);
        assertEquals(4, info.nChannelNum);
        assertEquals(9000, info.nPort);
        assertEquals("ipc", info.getDeviceType());
        assertEquals(1, info.getStatus());
        assertEquals(2, info.getPnum());
        // totalNum is never set here, so it stays at the int default of 0.
        assertEquals(0, info.getTotalNum());
    }
}
