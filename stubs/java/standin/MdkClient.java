/*
 * Implements the SDK's entry points in Java over TCP. MDK_Connect logs in on a control socket that
 * the device queries then share under the class lock. Each MDK_StartRealplay opens a socket of its
 * own, keeps it in sessions under its session id, and reads frames on a daemon thread until
 * MDK_StopRealplay or MDK_Discon closes it. 'Y' payloads are split into Y, U and V planes: at
 * 176x144 that is 25344, 6336 and 6336 bytes. 'P' payloads are passed on whole, and any other kind
 * goes to the audio callback.
 */
package standin;

import com.valbevan.mdklogic.LogicJni;
import com.valbevan.mdklogic.MDK_AFRAME_INFO;
import com.valbevan.mdklogic.MDK_AllTypeListener;
import com.valbevan.mdklogic.MDK_ChannelInfo;
import com.valbevan.mdklogic.MDK_ChannelInfoListener;
import com.valbevan.mdklogic.MDK_DevInfo;
import com.valbevan.mdklogic.MDK_DevInfoListener;
import com.valbevan.mdklogic.MDK_StatusListener;
import com.valbevan.mdklogic.MDK_StreamDataListener;
import com.valbevan.mdklogic.MDK_VFRAME_INFO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the MDK SDK's native side (not served), reached through stubs/native/mdklogic.c:
 * the natives that the app calls, over TCP to the video platform stand-in. The system properties
 * mdk.host and mdk.port, where set, replace the address that the app passes. Queries call their
 * listener on the caller's thread; streams arrive on a stream thread of their own.
 */
public final class MdkClient {
    private static MDK_StatusListener statusListener;
    private static MDK_AllTypeListener allTypeListener;
    private static volatile MDK_StreamDataListener streamListener;
    private static InetSocketAddress address;
    private static Socket control;
    private static final Map<Integer, Socket> sessions = new ConcurrentHashMap<>();

    private MdkClient() {}

    public static int MDK_Init(MDK_StatusListener listener) {
        statusListener = listener;
        return LogicJni.MDK_ERROR_SUCCESS;
    }

    public static int MDK_CleanUp() {
        statusListener = null;
        allTypeListener = null;
        streamListener = null;
        return LogicJni.MDK_ERROR_SUCCESS;
    }

    public static int MDK_SetCallback(MDK_AllTypeListener listener) {
        allTypeListener = listener;
        return LogicJni.MDK_ERROR_SUCCESS;
    }

    public static int MDK_SetStreamCallback(MDK_StreamDataListener listener) {
        streamListener = listener;
        return LogicJni.MDK_ERROR_SUCCESS;
    }

    public static synchronized int MDK_Connect(String host, int port, String user, String passwd) {
        MDK_Discon();
        address = new InetSocketAddress(System.getProperty("mdk.host", host), Integer.getInteger("mdk.port", port));
        try {
            Socket socket = open();
            int result = Integer.parseInt(request(socket, "LOGIN " + user));
            if (result == LogicJni.MDK_ERROR_SUCCESS) {
                control = socket;
            } else {
                socket.close();
            }
            return result;
        } catch (IOException e) {
            return LogicJni.MDK_ERROR_NETWORK;
        }
    }

    /** Ends the login and the streams that it started. */
    public static synchronized int MDK_Discon() {
        for (Integer ssid : sessions.keySet()) {
            MDK_StopRealplay(ssid);
        }
        if (control != null) {
            try {
                control.close();
            } catch (IOException e) {
                // already gone
            }
            control = null;
        }
        return LogicJni.MDK_ERROR_SUCCESS;
    }

    public static int MDK_QueryDevInfo(String deviceId, MDK_DevInfoListener listener) {
        String[] device = device(deviceId);
        if (device.length == 1) {
            return Integer.parseInt(device[0]);
        }
        MDK_DevInfo info = new MDK_DevInfo();
        info.szDeviceId = device[0];
        info.szManufactroy = device[1];
        info.nChannelNum = Integer.parseInt(device[2]);
        info.szIP = address.getHostString();
        info.nPort = address.getPort();
        listener.onDevInfo(info, LogicJni.MDK_STATUS_ONLINE, 1);
        return LogicJni.MDK_ERROR_SUCCESS;
    }

    /** One callback per channel of the device. */
    public static int MDK_QueryDevChannelInfo(String deviceId, MDK_ChannelInfoListener listener, int channelType) {
        String[] device = device(deviceId);
        if (device.length == 1) {
            return Integer.parseInt(device[0]);
        }
        int total = Integer.parseInt(device[2]);
        for (int chl = 0; chl < total; chl++) {
            MDK_ChannelInfo info = new MDK_ChannelInfo();
            info.nChlNum = chl;
            listener.onDevInfo(info, LogicJni.MDK_STATUS_ONLINE, total);
        }
        return LogicJni.MDK_ERROR_SUCCESS;
    }

    /** Returns the session id, or a negative code; the stream follows on a thread of its own. */
    public static int MDK_StartRealplay(String deviceId, int chl, int stream, boolean full, int waitTime) {
        Socket socket;
        int ssid;
        synchronized (MdkClient.class) {
            if (control == null) {
                return LogicJni.MDK_ERROR_NETWORK;
            }
            try {
                socket = open();
                ssid = Integer.parseInt(request(socket, "PLAY " + deviceId + " " + chl + " " + full));
            } catch (IOException e) {
                return LogicJni.MDK_ERROR_NETWORK;
            }
        }
        if (ssid <= 0) {
            close(socket);
            return ssid;
        }
        sessions.put(ssid, socket);
        Thread reader = new Thread(() -> receive(socket, ssid, deviceId, chl), "mdk-stream-" + ssid);
        reader.setDaemon(true);
        reader.start();
        return ssid;
    }

    public static int MDK_StopRealplay(int ssid) {
        Socket socket = sessions.remove(ssid);
        if (socket == null) {
            return LogicJni.MDK_ERROR_NODATA;
        }
        close(socket);
        return LogicJni.MDK_ERROR_SUCCESS;
    }

    private static void receive(Socket socket, int ssid, String deviceId, int chl) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int kind = in.readByte();
                MDK_VFRAME_INFO info = new MDK_VFRAME_INFO();
                info.width = in.readShort();
                info.height = in.readShort();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                MDK_StreamDataListener listener = streamListener;
                if (listener == null) {
                    continue;
                }
                if (kind == 'Y') {
                    int ySize = info.width * info.height;
                    byte[] y = new byte[ySize], u = new byte[ySize / 4], v = new byte[ySize / 4];
                    System.arraycopy(data, 0, y, 0, ySize);
                    System.arraycopy(data, ySize, u, 0, ySize / 4);
                    System.arraycopy(data, ySize + ySize / 4, v, 0, ySize / 4);
                    listener.onDecoderYUV(ssid, deviceId, chl, LogicJni.MDK_Data_Video, info, y, u, v);
                } else if (kind == 'P') {
                    listener.onStreamData(ssid, deviceId, chl, LogicJni.MDK_Data_Stream, info, data, data.length);
                } else {
                    listener.onRealPlayAudio(ssid, deviceId, chl, LogicJni.MDK_Data_Audio, new MDK_AFRAME_INFO(), data);
                }
            }
        } catch (IOException e) {
            // stopped, or the platform went away
        } finally {
            // The two-argument remove drops the entry only while it still maps to this socket, so
            // a session that was already stopped is not touched twice.
            sessions.remove(ssid, socket);
            close(socket);
        }
    }

    /** The device's id, manufacturer and channel count, or an error code alone. */
    private static synchronized String[] device(String deviceId) {
        try {
            if (control != null) {
                return request(control, "DEV " + deviceId).split(" ");
            }
        } catch (IOException e) {
            // the platform went away
        }
        return new String[]{String.valueOf(LogicJni.MDK_ERROR_NETWORK)};
    }

    private static Socket open() throws IOException {
        Socket socket = new Socket();
        socket.connect(address, 3000);
        return socket;
    }

    private static String request(Socket socket, String request) throws IOException {
        new DataOutputStream(socket.getOutputStream()).writeUTF(request);
        return new DataInputStream(socket.getInputStream()).readUTF();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already gone
        }
    }
}
