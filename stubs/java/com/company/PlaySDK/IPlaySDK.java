package com.company.PlaySDK;

import android.view.SurfaceView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the dahua PlaySDK decoder and renderer (not rebuilt here): it accepts what it is
 * fed, counts the bytes, and answers success. A port stays taken from PLAYGetFreePort until
 * PLAYReleasePort.
 */
public class IPlaySDK {
    public static long bytesFed;
    private static final Set<Integer> taken = new HashSet<>();

    public static synchronized int PLAYGetFreePort() {
        int port = 1;
        while (taken.contains(port)) {
            port++;
        }
        taken.add(port);
        return port;
    }

    public static synchronized int PLAYReleasePort(int port) {
        return taken.remove(port) ? 1 : 0;
    }

    public static int PLAYStop(int port) {
        return 1;
    }

    public static int PLAYCloseStream(int port) {
        return 1;
    }

    public static int PLAYSetStreamOpenMode(int port, int mode) {
        return 1;
    }

    public static int PLAYOpenStream(int port, byte[] head, int headLen, int bufSize) {
        return 1;
    }

    public static int PLAYSetDecCBStream(int port, int stream) {
        return 1;
    }

    public static int PLAYPlay(int port, SurfaceView view) {
        return 1;
    }

    public static int InitSurface(int port, SurfaceView view) {
        return 1;
    }

    public static int PLAYViewResolutionChanged(int port, int width, int height, int reserved) {
        return 1;
    }

    public static int PLAYInputData(int port, byte[] data, int len) {
        bytesFed += len;
        return 1;
    }
}
