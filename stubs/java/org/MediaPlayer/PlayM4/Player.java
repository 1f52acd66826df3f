package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

/**
 * Stand-in for the hik PlayM4 decoder and renderer (not rebuilt here): it accepts what it is fed,
 * counts the bytes, and answers success. A port holds one stream, open from openStream to
 * closeStream, so openStream on an open port fails; header is the open stream's header, or null.
 */
public class Player {
    public static final int STREAM_REALTIME = 0;
    private static final Player instance = new Player();
    public byte[] header;
    public long bytesFed;

    public static Player getInstance() {
        return instance;
    }

    public int getPort() {
        return 0;
    }

    public boolean setStreamOpenMode(int port, int mode) {
        return true;
    }

    public boolean openStream(int port, byte[] head, int headLen, int bufSize) {
        if (header != null) {
            return false;
        }
        header = head.clone();
        return true;
    }

    public boolean setDisplayBuf(int port, int frames) {
        return true;
    }

    public boolean play(int port, SurfaceHolder holder) {
        return true;
    }

    public boolean stop(int port) {
        return true;
    }

    public boolean closeStream(int port) {
        header = null;
        return true;
    }

    public boolean inputData(int port, byte[] data, int len) {
        if (len > 0) {
            bytesFed += len;
        }
        return true;
    }
}
