/*
 * Starts the launcher activity against the PlatformCase server and checks its toast: what:0 when
 * the server is reachable, and what:-2 when mdk.port points at a port nothing listens on.
 */
package com.dalvilix.www.newdust;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class PandoraEntryCustomTest extends PlatformCase {
    @Test
    public void startConnectsAsAdminAndToastsTheResult() throws Exception {
        Robolectric.buildActivity(PandoraEntryCustom.class).setup();
        until(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("what:0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void platformDownToastsNetworkError() throws Exception {
        String port = System.getProperty("mdk.port");
        // Binding port 0 finds a free port, and closing the socket at once leaves nothing
        // listening there.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("mdk.port", String.valueOf(closed.getLocalPort()));
        }
        try {
            // The activity is destroyed right after setup, yet the toast is still expected.
            Robolectric.buildActivity(PandoraEntryCustom.class).setup().destroy();
            until(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
            assertEquals("what:-2", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the real server's port so later tests in the class can reach it again.
            System.setProperty("mdk.port", port);
        }
    }
}
