// Stand-in for com.guo.duoduo.p2pmanager (not served by any registry here): the sending phone. It looks for
// receivers with UDP to the broadcast address (the system property p2p.broadcast, 255.255.255.255 when unset),
// sends an offer to the one the user picks, then streams each file in order. Callbacks arrive on the main thread.
package com.guo.duoduo.p2pmanager.p2pcore;

import android.os.Handler;
import android.os.Looper;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.guo.duoduo.p2pmanager.p2pentity.P2PNeighbor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class P2PSender {
    public static final int DISCOVERY_PORT = 37301;
    static final String DISCOVER = "P2P_DISCOVER";
    static final String HERE = "P2P_HERE";
    private final String name;
    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private DatagramSocket discovery;
    private volatile Socket transfer;
    private volatile boolean running;

    public interface Listener {
        void onReceiverFound(P2PNeighbor neighbor);

        void onProgress(P2PFileInfo file, long sent);

        void onFinished();

        void onFailure(Exception e);
    }

    public P2PSender(String name, Listener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void startDiscovery() throws IOException {
        final InetAddress broadcast = InetAddress.getByName(System.getProperty("p2p.broadcast", "255.255.255.255"));
        discovery = new DatagramSocket();
        discovery.setBroadcast(true);
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] ask = DISCOVER.getBytes(StandardCharsets.UTF_8);
                while (running) {
                    try {
                        discovery.send(new DatagramPacket(ask, ask.length, broadcast, DISCOVERY_PORT));
                        Thread.sleep(1000);
                    } catch (IOException | InterruptedException e) {
                        // The socket closes on stop(); until then, ask again.
                    }
                }
            }
        }, "p2p-discover").start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                collectAnswers();
            }
        }, "p2p-answers").start();
    }

    private void collectAnswers() {
        Set<String> known = new HashSet<>();
        byte[] buffer = new byte[256];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                discovery.receive(packet);
                String[] parts = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\n");
                if (parts.length == 3 && parts[0].equals(HERE)
                        && known.add(packet.getAddress().getHostAddress() + ":" + parts[2])) {
                    final P2PNeighbor neighbor = new P2PNeighbor(parts[1], packet.getAddress(), Integer.parseInt(parts[2]));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReceiverFound(neighbor);
                        }
                    });
                }
            } catch (IOException | NumberFormatException e) {
                // The socket closes on stop(); a malformed answer is skipped.
            }
        }
    }

    /** Offers the files to the receiver and streams them once it accepts. */
    public void send(final P2PNeighbor receiver, List<P2PFileInfo> files) {
        final List<P2PFileInfo> queue = new ArrayList<>(files);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    transfer = new Socket(receiver.address, receiver.port);
                    sendAll(transfer, queue);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinished();
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                } finally {
                    P2PReceiver.close(transfer);
                }
            }
        }, "p2p-sender").start();
    }

    private void sendAll(Socket socket, List<P2PFileInfo> files) throws IOException {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        out.writeUTF(name);
        out.writeInt(files.size());
        for (P2PFileInfo file : files) {
            out.writeUTF(file.name);
            out.writeLong(file.size);
        }
        out.flush();
        if (!in.readBoolean()) {
            throw new IOException("The receiver declined");
        }
        byte[] buffer = new byte[64 * 1024];
        for (final P2PFileInfo file : files) {
            long done = 0;
            try (InputStream fileIn = new FileInputStream(file.path)) {
                while (done < file.size) {
                    int read = fileIn.read(buffer, 0, (int) Math.min(buffer.length, file.size - done));
                    if (read < 0) {
                        throw new EOFException(file.path + " is shorter than offered");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    final long sent = done;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(file, sent);
                        }
                    });
                }
            }
        }
        out.flush();
        if (!in.readBoolean()) {
            throw new IOException("The receiver did not confirm");
        }
    }

    public void stop() {
        running = false;
        if (discovery != null) {
            discovery.close();
        }
        P2PReceiver.close(transfer);
    }
}
