/*
 * Uploads decoded frames to OpenGL ES 2.0 and draws them over the whole view. A producer thread
 * first calls update(width, height) to size three direct buffers. It then calls update(y, u, v)
 * for each frame, which copies the planes in and requests a render. On the GL thread, onDrawFrame
 * uploads each buffer as a luminance texture on its own texture unit and draws one quad. Both
 * sides lock on the renderer itself, so a draw never sees buffers of two different sizes or a
 * half-copied frame, and onSurfaceCreated must run before the first draw because it builds the
 * program and texture ids the draw uses.
 */
package com.dalvilix.www.newdust;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the latest decoded YUV420P frame: the Y, U and V planes go up as three luminance textures,
 * and a shader turns them into RGB (BT.601) over the whole viewport.
 */
public class GLFrameRenderer implements GLSurfaceView.Renderer {
    /**
     * Passes each corner's clip-space position straight through and hands its texture coordinate
     * to the fragment stage as tc.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = vPosition;\n"
            + "  tc = a_texCoord;\n"
            + "}\n";
    /**
     * Limited-range conversion: luma 0.0625 (16/256) maps to 0 and is scaled by 1.164, and chroma
     * is centred on 0.5. For Y=0.0625 and U=V=0.5 every channel is 0, which is black; for
     * Y=235/255, about 0.9216, y comes to about 1.0, which is white.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\n"
            + "uniform sampler2D tex_v;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  float y = 1.164 * (texture2D(tex_y, tc).r - 0.0625);\n"
            + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
            + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
            + "}\n";
    /**
     * Corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right, spanning
     * all of clip space.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    // row 0 of a frame is its top
    private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    /**
     * Entry i names the sampler fed from texture unit i, in the same Y, U, V order as mTextures
     * and the planes array in onDrawFrame.
     */
    private static final String[] SAMPLERS = {"tex_y", "tex_u", "tex_v"};

    private final GLSurfaceView mTargetSurface;
    private final FloatBuffer mVertices = floats(VERTICES);
    private final FloatBuffer mTextureCoords = floats(TEXTURE_COORDS);
    private final int[] mTextures = new int[3];
    private int mProgram;
    /**
     * Stays -1 until the first valid update(width, height), while y is still null.
     */
    int mVideoWidth = -1;
    int mVideoHeight = -1;
    /**
     * Plane buffers, replaced as a set under the lock whenever the size changes; they are null
     * before the first size, and onDrawFrame checks for that.
     */
    ByteBuffer y;
    ByteBuffer u;
    ByteBuffer v;

    public GLFrameRenderer(GLSurfaceView surface) {
        mTargetSurface = surface;
    }

    /** A new frame size gets planes of its own size. */
    public void update(int width, int height) {
        // Non-positive sizes and a repeat of the current size are ignored, so the existing buffers
        // and their contents stay.
        if (width > 0 && height > 0 && (width != mVideoWidth || height != mVideoHeight)) {
            // Chroma planes are half size rounded up: a 6x4 frame gets 3x2 = 6 bytes, and a 5x3
            // frame also gets 3x2 = 6.
            int chroma = ((width + 1) / 2) * ((height + 1) / 2);
            // All five fields change together under the lock, so onDrawFrame never pairs a new
            // width with old buffers.
            synchronized (this) {
                mVideoWidth = width;
                mVideoHeight = height;
                y = ByteBuffer.allocateDirect(width * height);
                u = ByteBuffer.allocateDirect(chroma);
                v = ByteBuffer.allocateDirect(chroma);
            }
        }
    }

    /** Keeps the frame's planes and asks the view to draw it. */
    public void update(byte[] ydata, byte[] udata, byte[] vdata) {
        // Requires update(width, height) first, or y is still null. Each array must fit its buffer
        // or put throws BufferOverflowException, and a shorter array leaves the previous frame's
        // bytes after it.
        synchronized (this) {
            // clear only resets position and limit, so each frame is written from the start of the
            // existing buffer.
            y.clear();
            u.clear();
            v.clear();
            y.put(ydata);
            u.put(udata);
            v.put(vdata);
        }
        // Called outside the lock; the GL thread then runs onDrawFrame, which takes the same lock.
        mTargetSurface.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        GLES20.glGenTextures(3, mTextures, 0);
        // Linear filtering without mipmaps and edge clamping are what OpenGL ES 2.0 allows for
        // textures whose sides are not powers of two, such as 176x144.
        for (int texture : mTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The clear runs even when there is no frame yet, so the view shows black until the first
        // plane set exists.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            if (y == null) {
                return;
            }
            GLES20.glUseProgram(mProgram);
            // Rows are tightly packed. With the default alignment of 4, each 3-byte chroma row of
            // a 6x4 frame would be read as 4 bytes and skew the picture.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            ByteBuffer[] planes = {y, u, v};
            for (int i = 0; i < 3; i++) {
                // Uses the same half-size rounding as update, so a 176-wide frame uploads chroma
                // 88 wide.
                int width = i == 0 ? mVideoWidth : (mVideoWidth + 1) / 2;
                int height = i == 0 ? mVideoHeight : (mVideoHeight + 1) / 2;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
                // glTexImage2D reads from the buffer's position, which put left at the end of the
                // data.
                planes[i].position(0);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planes[i]);
                GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, SAMPLERS[i]), i);
            }
        }
        int position = GLES20.glGetAttribLocation(mProgram, "vPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "a_texCoord");
        // A stride of 8 bytes is two 4-byte floats per vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, mVertices);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, mTextureCoords);
        GLES20.glEnableVertexAttribArray(texCoord);
        // Four strip vertices make two triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Compiles one stage and returns its id for onSurfaceCreated to attach.
     */
    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        // GL reads client-side vertex arrays from direct, native-order storage; the position goes
        // back to 0 so reads start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
