/*
 * Starts one VideoPlatform per test class and publishes its port as mdk.port before any test runs,
 * then stops it after the last one. Subclasses get until, which waits for a result from background
 * threads while running the main looper, and field, which reads a private field of an activity.
 */
package com.dalvilix.www.newdust;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.VideoPlatform;

/** Runs the video platform stand-in for a test class, and waits on the app's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformCase {
    static VideoPlatform platform;

    @BeforeClass
    public static void startPlatform() throws Exception {
        platform = new VideoPlatform(0);
        System.setProperty("mdk.port", String.valueOf(platform.getPort()));
    }

    @AfterClass
    public static void stopPlatform() throws Exception {
        platform.stop();
    }

    /** Runs the main Looper until the condition holds. */
    static void until(BooleanSupplier condition, long millis) throws InterruptedException {
        // Checks the condition before the deadline, so a condition that is already true returns at
        // once even with 0 millis. Otherwise it idles the main looper every 20 ms until the
        // condition holds, and fails with "timed out" once the deadline passes.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField only searches the object's exact runtime class, not its superclasses.
        // The cast is unchecked, so a wrong type fails at the caller's assignment instead of here.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
