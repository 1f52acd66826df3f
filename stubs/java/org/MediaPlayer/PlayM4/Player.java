package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

/**
 * Stand-in for the hik PlayM4 decoder and renderer (not rebuilt here): it accepts what it is fed,
 * counts the bytes, and answers success.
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
        header = head.clone();
        return true;
    }

    public boolean setDisplayBuf(int port, int frames) {
        return true;
    }

    public boolean play(int port, SurfaceHolder holder) {
        return true;
    }

    public boolean inputData(int port, byte[] data, int len) {
        if (len > 0) {
            bytesFed += len;
        }
        return true;
    }
}
