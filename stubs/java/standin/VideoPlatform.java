/*
 * Devices come from mdk-devices.txt, one per line, as id, manufacturer, channel count and frame
 * rate. Each accepted connection is served on a daemon thread of its own, and stop closes the
 * listener and every open connection, which ends their streams. A PLAY for a channel at or past
 * the device's count gets -5. At f frames per second, each tick sleeps 1000/f ms and sends 8000/f
 * samples of a 440 Hz tone: at 25 fps that is 40 ms and 320 samples, or 640 bytes. At 0 fps
 * nothing is sent.
 */
package standin;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the video platform (a server that commands cameras, not rebuilt here). It listens on
 * this machine, accepts "admin" and each device id of mdk-devices.txt as users, answers device
 * queries and streams generated frames: YUV420P for full decode, else packets with a 40-byte
 * header, each with 8 kHz 16-bit mono PCM.
 * Requests are UTF strings: "LOGIN user", then "DEV id" on the same connection; "PLAY id chl full"
 * on a connection of its own, answered by the session id and followed by the stream.
 */
public class VideoPlatform {
    static final int WIDTH = 176, HEIGHT = 144, PACKET = 1000;
    private final Map<String, String[]> devices = new HashMap<>();
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private final AtomicInteger sessions = new AtomicInteger();
    private final ServerSocket server;

    public VideoPlatform(int port) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                VideoPlatform.class.getResourceAsStream("/mdk-devices.txt"), StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] device = line.trim().split("\\s+");
                devices.put(device[0], device);
            }
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    sockets.add(socket);
                    Thread connection = new Thread(() -> serve(socket), "platform-connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "platform-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Socket socket : sockets) {
            socket.close();
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            String[] request = in.readUTF().split(" ");
            if (request[0].equals("LOGIN")) {
                boolean known = request[1].equals("admin") || devices.containsKey(request[1]);
                out.writeUTF(known ? "0" : "-3");
                while (known) {
                    String[] device = devices.get(in.readUTF().split(" ")[1]);
                    out.writeUTF(device == null ? "-5" : String.join(" ", device));
                }
            } else if (request[0].equals("PLAY")) {
                String[] device = devices.get(request[1]);
                if (device == null || Integer.parseInt(request[2]) >= Integer.parseInt(device[2])) {
                    out.writeUTF("-5");
                    return;
                }
                out.writeUTF(String.valueOf(sessions.incrementAndGet()));
                stream(in, out, Integer.parseInt(device[3]), Boolean.parseBoolean(request[3]));
            }
        } catch (IOException | InterruptedException e) {
            // the client left, or the platform stopped
        } finally {
            sockets.remove(socket);
        }
    }

    /** Until the connection closes: one video frame and its share of audio per tick. */
    private void stream(DataInputStream in, DataOutputStream out, int fps, boolean full)
            throws IOException, InterruptedException {
        if (fps == 0) {
            in.read();
            return;
        }
        byte[] pcm = new byte[8000 / fps * 2];
        for (int frame = 0; ; frame++) {
            Thread.sleep(1000 / fps);
            if (full) {
                byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
                for (int i = 0; i < WIDTH * HEIGHT; i++) {
                    yuv[i] = (byte) (i % WIDTH + frame * 4);
                }
                Arrays.fill(yuv, WIDTH * HEIGHT, yuv.length, (byte) 128);
                send(out, 'Y', yuv);
            } else {
                byte[] packet = new byte[40 + PACKET];
                System.arraycopy("STANDIN0".getBytes(StandardCharsets.US_ASCII), 0, packet, 0, 8);
                for (int i = 40; i < packet.length; i++) {
                    packet[i] = (byte) (i + frame);
                }
                send(out, 'P', packet);
            }
            for (int i = 0; i < pcm.length / 2; i++) {
                short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * (frame * pcm.length / 2 + i) / 8000));
                pcm[2 * i] = (byte) sample;
                pcm[2 * i + 1] = (byte) (sample >> 8);
            }
            send(out, 'A', pcm);
        }
    }

    private static void send(DataOutputStream out, char kind, byte[] data) throws IOException {
        out.writeByte(kind);
        out.writeShort(WIDTH);
        out.writeShort(HEIGHT);
        out.writeInt(data.length);
        out.write(data);
        out.flush();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        VideoPlatform platform = new VideoPlatform(args.length > 0 ? Integer.parseInt(args[0]) : 9000);
        System.out.println("video platform stand-in on port " + platform.getPort());
        Thread.currentThread().join();
    }
}
