/*
 * Drives GLFrameRenderer directly on the test thread, without a live GL context. It draws before
 * any frame, sizes the renderer to 176x144 and feeds a frame, then shrinks it to 6x4 and checks
 * the new buffer sizes and the bytes kept after a draw.
 */
package com.dalvilix.www.newdust;

import static org.junit.Assert.assertEquals;

import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLFrameRendererTest {
    @Test
    public void keepsEachPlaneAtItsFrameSizeAndFollowsSizeChanges() {
        GLSurfaceView view = new GLSurfaceView(RuntimeEnvironment.getApplication());
        GLFrameRenderer renderer = new GLFrameRenderer(view);
        view.setEGLContextClientVersion(2);
        view.setRenderer(renderer);
        // A draw before any size exists only clears, because y is still null.
        renderer.onSurfaceCreated(null, null);
        renderer.onDrawFrame(null);
        renderer.update(176, 144);
        // 176x144 gives a Y plane of 25344 bytes and chroma planes of 88x72 = 6336 bytes, which
        // the arrays fill exactly.
        renderer.update(new byte[176 * 144], new byte[88 * 72], new byte[88 * 72]);
        renderer.onDrawFrame(null);
        // A 6x4 size yields a Y buffer of 24 bytes and chroma buffers of 3x2 = 6 bytes.
        renderer.update(6, 4);
        assertEquals(24, renderer.y.capacity());
        assertEquals(6, renderer.u.capacity());
        byte[] y = new byte[24];
        y[23] = 7;
        renderer.update(y, new byte[]{1, 2, 3, 4, 5, 6}, new byte[]{9, 8, 7, 6, 5, 4});
        renderer.onDrawFrame(null);
        // The last byte of each plane survives the draw, since onDrawFrame only moves each
        // buffer's position back to 0.
        assertEquals(7, renderer.y.get(23));
        assertEquals(6, renderer.u.get(5));
        assertEquals(4, renderer.v.get(5));
        assertEquals(6, renderer.mVideoWidth);
        assertEquals(4, renderer.mVideoHeight);
    }
}
