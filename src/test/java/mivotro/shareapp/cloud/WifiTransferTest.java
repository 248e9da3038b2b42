package mivotro.shareapp.cloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guo.duoduo.p2pmanager.p2pcore.P2PReceiver;
import com.guo.duoduo.p2pmanager.p2pcore.P2PSender;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.guo.duoduo.p2pmanager.p2pentity.P2PNeighbor;

import droidninja.filepicker.FilePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mivotro.shareapp.cloud.menu.ActivityFile;
import mivotro.shareapp.cloud.wifi2.ui.transfer.RadarScanActivity;
import mivotro.shareapp.cloud.wifi2.ui.transfer.ReceiveActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: files go from one phone to another over the network (here 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class WifiTransferTest {

    private static File make(String path, byte[] bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void filesPickedOnOnePhoneArriveOnTheOther() throws IOException {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File picture = make("Download/photo.png", png.toByteArray());
        byte[] big = new byte[200_000];
        new java.util.Random(7).nextBytes(big);
        File archive = make("Download/backup.zip", big);
        PrefUtil.putString(org.robolectric.RuntimeEnvironment.getApplication(), "nameapp", "Alice");

        ActivityController<ReceiveActivity> receiving = Robolectric.buildActivity(ReceiveActivity.class,
                new Intent().putExtra("name", "Bob")).setup();
        ReceiveActivity receive = receiving.get();
        ActivityController<RadarScanActivity> sending = null;
        try {
            ActivityFile files = Robolectric.buildActivity(ActivityFile.class).setup().get();
            Intent pick = Ui.started(files, FilePickerActivity.class);
            Intent picked = new Intent().putStringArrayListExtra("SELECTED_DOCS",
                    new ArrayList<>(java.util.Arrays.asList(picture.getPath(), archive.getPath())));
            shadowOf(files).receiveResult(pick, Activity.RESULT_OK, picked);
            sending = Robolectric.buildActivity(RadarScanActivity.class, Ui.started(files, RadarScanActivity.class)).setup();
            RadarScanActivity radar = sending.get();
            assertEquals("Alice", text(radar, R.id.tvName));
            LinearLayout receivers = (LinearLayout) radar.findViewById(R.id.llReceivers);
            Ui.waitUntil(() -> receivers.getChildCount() == 1);
            assertEquals("Bob", ((TextView) receivers.getChildAt(0)).getText().toString());

            Ui.tap(receivers.getChildAt(0));
            Ui.waitUntil(() -> receive.findViewById(R.id.btnAccept).getVisibility() == View.VISIBLE);
            assertTrue(text(receive, R.id.tvStatus).startsWith("Alice wants to send:\nphoto.png"));
            Ui.tap(receive.findViewById(R.id.btnAccept));
            Ui.waitUntil(() -> radar.isFinishing() && receive.isFinishing());

            File folder = new File(Environment.getExternalStorageDirectory(), "ShareFileDN/APP");
            assertArrayEquals(big, Files.readAllBytes(new File(folder, "backup.zip").toPath()));
            assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(folder, "photo.png").toPath()));
            ActivityFileReceiver gallery = Robolectric.buildActivity(ActivityFileReceiver.class).setup().get();
            Ui.idle();
            assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.item_FileGet)).getChildCount());
        } finally {
            receiving.destroy();
            if (sending != null) {
                sending.destroy();
            }
        }
    }

    @Test
    public void withoutAReceiverTheSenderKeepsSearching() throws InterruptedException {
        ActivityController<RadarScanActivity> sending = Robolectric.buildActivity(RadarScanActivity.class,
                new Intent().putExtra("name", "Alice")).setup();
        Thread.sleep(1500);
        Ui.idle();
        assertEquals("Searching for receivers...", text(sending.get(), R.id.tvStatus));
        assertEquals(0, ((LinearLayout) sending.get().findViewById(R.id.llReceivers)).getChildCount());
        sending.destroy();
    }

    /** Remembers what the engine reported. */
    static class Events implements P2PSender.Listener, P2PReceiver.Listener {
        final List<Object> seen = Collections.synchronizedList(new ArrayList<>());
        Exception failure;

        @Override public void onReceiverFound(P2PNeighbor neighbor) { seen.add(neighbor); }
        @Override public void onOffer(String senderName, List<P2PFileInfo> files) { seen.add(files); }
        @Override public void onProgress(P2PFileInfo file, long done) { }
        @Override public void onFileReceived(File file) { seen.add(file); }
        @Override public void onFinished() { seen.add("finished"); }
        @Override public void onFailure(Exception e) { failure = e; }
    }

    @Test
    public void aSenderThatGoesAwayMidFileLeavesNoPartialFile() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "In");
        Events receiving = new Events();
        P2PReceiver receiver = new P2PReceiver("Bob", folder, receiving);
        receiver.start();
        Events finding = new Events();
        P2PSender finder = new P2PSender("Alice", finding);
        try {
            finder.startDiscovery();
            Ui.waitUntil(() -> !finding.seen.isEmpty());
            P2PNeighbor bob = (P2PNeighbor) finding.seen.get(0);
            try (Socket socket = new Socket(bob.address, bob.port)) {
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeUTF("Alice");
                out.writeInt(1);
                out.writeUTF("movie.mp4");
                out.writeLong(1000);
                Ui.waitUntil(() -> !receiving.seen.isEmpty());
                receiver.accept();
                assertTrue(new DataInputStream(socket.getInputStream()).readBoolean());
                out.write(new byte[100]);
            }
            Ui.waitUntil(() -> receiving.failure != null);
            assertFalse(new File(folder, "movie.mp4").exists());
            assertFalse(receiving.seen.contains("finished"));
        } finally {
            finder.stop();
            receiver.stop();
        }
    }

    @Test
    public void aReceiverThatGoesAwayMidFileFailsTheSend() throws Exception {
        File movie = make("Movies/movie.mp4", new byte[8_000_000]);
        P2PFileInfo info = new P2PFileInfo();
        info.name = movie.getName();
        info.path = movie.getPath();
        info.size = movie.length();
        Events sending = new Events();
        P2PSender sender = new P2PSender("Alice", sending);
        try (ServerSocket fake = new ServerSocket(0)) {
            sender.send(new P2PNeighbor("Bob", InetAddress.getLoopbackAddress(), fake.getLocalPort()),
                    Collections.singletonList(info));
            try (Socket socket = fake.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                assertEquals("Alice", in.readUTF());
                assertEquals(1, in.readInt());
                assertEquals("movie.mp4", in.readUTF());
                assertEquals(8_000_000, in.readLong());
                new DataOutputStream(socket.getOutputStream()).writeBoolean(true);
                in.readFully(new byte[1000]);
            }
            Ui.waitUntil(() -> sending.failure != null);
            assertFalse(sending.seen.contains("finished"));
        } finally {
            sender.stop();
        }
    }
}
