/*
 * Checks the app's version helpers against an UpdateService whose reply is a mutable Properties
 * copy of UpdateService.latest(), so a test can change the reply after the service starts. A newer
 * version yields a dialog that opens the download link. The manual check toasts one fixed text
 * when the app is current and another when the server is down. The permission and settings helpers
 * are exercised on a started StartActity.
 */
package com.dalvilix.www.newdust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Properties;

import standin.UpdateService;

@RunWith(RobolectricTestRunner.class)
public class ChecKVerSionTest {
    /**
     * A fresh copy for each test instance, so one test's edits to the reply do not reach the
     * others.
     */
    private final Properties latest = new Properties();
    private UpdateService service;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        latest.putAll(UpdateService.latest());
        // The service is handed the Properties object itself. Setting versioncode in
        // manualCheckSaysCurrentOrUnreachable after this point therefore changes what the service
        // answers.
        service = new UpdateService(Integer.getInteger("http.proxyPort"), latest);
        activity = Robolectric.buildActivity(StartActity.class).setup().get();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        ChecKVerSion.checkVersion(activity);
        // The check replies asynchronously, so the test polls the main looper until a dialog
        // exists, failing after five seconds.
        PlatformCase.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本1.1", shadowOf(dialog).getTitle().toString());
        assertEquals(latest.getProperty("message"), shadowOf(dialog).getMessage().toString());
        // Clicking the positive button must start an ACTION_VIEW intent whose data is exactly the
        // downloadurl from the reply.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(latest.getProperty("downloadurl"), view.getDataString());
    }

    @Test
    public void manualCheckSaysCurrentOrUnreachable() throws Exception {
        // Making the service report the app's own version means the check finds nothing newer.
        latest.setProperty("versioncode", ChecKVerSion.getVersion(activity));
        ChecKVerSion.checkVersion2(activity);
        PlatformCase.until(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("已经是最新版了", ShadowToast.getTextOfLatestToast());

        // With the service stopped, the second check cannot connect, so the wait is on that exact
        // failure text rather than on any toast.
        service.stop();
        ChecKVerSion.checkVersion2(activity);
        PlatformCase.until(() -> "链接服务器失败了".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void permissionsAndSettings() {
        // Under Robolectric the app's version string here is "1".
        assertEquals("1", ChecKVerSion.getVersion(activity));
        // A permission already granted must not be requested again, while location is still
        // missing and must be asked for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ChecKVerSion.getLocalQX(activity, activity);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(!Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        ChecKVerSion.OpenSetting(activity);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
