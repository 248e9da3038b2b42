// Stand-in for com.guo.duoduo.p2pmanager (not served by any registry here): the receiving phone. It answers
// discovery with its name and transfer port, takes one sender's offer at a time, and once the user accepts it
// writes each file into the folder it was given. Callbacks arrive on the main thread.
package com.guo.duoduo.p2pmanager.p2pcore;

import android.os.Handler;
import android.os.Looper;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class P2PReceiver {
    private final String name;
    private final File folder;
    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LinkedBlockingQueue<Boolean> decisions = new LinkedBlockingQueue<>();
    private DatagramSocket discovery;
    private ServerSocket server;
    private volatile Socket current;
    private volatile boolean running;

    public interface Listener {
        void onOffer(String senderName, List<P2PFileInfo> files);

        void onProgress(P2PFileInfo file, long received);

        void onFileReceived(File file);

        void onFinished();

        void onFailure(Exception e);
    }

    public P2PReceiver(String name, File folder, Listener listener) {
        this.name = name;
        this.folder = folder;
        this.listener = listener;
    }

    public void start() throws IOException {
        server = new ServerSocket(0);
        discovery = new DatagramSocket(null);
        discovery.setReuseAddress(true);
        try {
            discovery.bind(new InetSocketAddress(P2PSender.DISCOVERY_PORT));
        } catch (IOException e) {
            server.close();
            throw e;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                answerDiscovery();
            }
        }, "p2p-discovery").start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                acceptOffers();
            }
        }, "p2p-receiver").start();
    }

    /** Accepts the offer that onOffer reported. */
    public void accept() {
        decisions.offer(true);
    }

    public void stop() {
        running = false;
        decisions.offer(false);
        close(discovery);
        close(server);
        close(current);
    }

    private void answerDiscovery() {
        byte[] buffer = new byte[256];
        byte[] answer = (P2PSender.HERE + "\n" + name + "\n" + server.getLocalPort()).getBytes(StandardCharsets.UTF_8);
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                discovery.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (text.equals(P2PSender.DISCOVER)) {
                    discovery.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // The socket closes on stop().
            }
        }
    }

    private void acceptOffers() {
        while (running) {
            try {
                current = server.accept();
                receive(current);
            } catch (final IOException e) {
                if (running) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            } finally {
                close(current);
            }
        }
    }

    private void receive(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        final String sender = in.readUTF();
        final List<P2PFileInfo> files = new ArrayList<>();
        for (int i = in.readInt(); i > 0; i--) {
            P2PFileInfo file = new P2PFileInfo();
            file.name = in.readUTF();
            file.size = in.readLong();
            files.add(file);
        }
        decisions.clear();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onOffer(sender, files);
            }
        });
        boolean accepted;
        try {
            accepted = decisions.take();
        } catch (InterruptedException e) {
            accepted = false;
        }
        out.writeBoolean(accepted);
        out.flush();
        if (!accepted) {
            return;
        }
        folder.mkdirs();
        for (final P2PFileInfo file : files) {
            final File target = new File(folder, new File(file.name).getName());
            file.path = target.getPath();
            try (OutputStream fileOut = new FileOutputStream(target)) {
                copy(in, fileOut, file);
            } catch (IOException e) {
                target.delete();
                throw e;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileReceived(target);
                }
            });
        }
        out.writeBoolean(true);
        out.flush();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished();
            }
        });
    }

    private void copy(DataInputStream in, OutputStream fileOut, final P2PFileInfo file) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long done = 0;
        while (done < file.size) {
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, file.size - done));
            if (read < 0) {
                throw new EOFException("The sender went away during " + file.name);
            }
            fileOut.write(buffer, 0, read);
            done += read;
            final long received = done;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(file, received);
                }
            });
        }
    }

    static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // Already closed.
        }
    }
}
