/*
 * Runs a receiving and a sending activity side by side in one Robolectric process, then checks
 * what lands in the receiver's storage. ReceiveActivity gets its name from an intent extra.
 * RadarScanActivity must list that receiver as a row in llReceivers, and tapping the row makes the
 * receiver show btnAccept with a status naming the sender and the files. Accepting ends with both
 * activities finishing on success, or with both showing a failure status and staying open on
 * failure. Background work is awaited with Ui.waitUntil, and each test destroys its controllers in
 * finally.
 */
package mivotro.shareapp.cloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import droidninja.filepicker.FilePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import mivotro.shareapp.cloud.menu.ActivityFile;
import mivotro.shareapp.cloud.wifi2.sdk.cache.Cache;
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

    /**
     * Writes the bytes to a path under the emulated external storage, creating missing parent
     * folders first; FileOutputStream truncates any file already there, and the result of mkdirs
     * is not checked.
     */
    private static File make(String path, byte[] bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void filesPickedOnOnePhoneArriveOnTheOther() throws IOException {
        // Real PNG bytes from an 8×8 bitmap; they are compared byte for byte with the received
        // copy at the end.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File picture = make("Download/photo.png", png.toByteArray());
        byte[] big = new byte[200_000];
        new java.util.Random(7).nextBytes(big);
        File archive = make("Download/backup.zip", big);
        PrefUtil.putString(org.robolectric.RuntimeEnvironment.getApplication(), "nameapp", "Alice");

        // The receiver, named Bob, is started before the sender, so it is already running when the
        // sender searches.
        ActivityController<ReceiveActivity> receiving = Robolectric.buildActivity(ReceiveActivity.class,
                new Intent().putExtra("name", "Bob")).setup();
        ReceiveActivity receive = receiving.get();
        // Stays null until built, so finally destroys only the controllers that exist.
        ActivityController<RadarScanActivity> sending = null;
        try {
            ActivityFile files = Robolectric.buildActivity(ActivityFile.class).setup().get();
            // ActivityFile must have launched the file picker during setup; Ui.started asserts
            // that and hands back the intent.
            Intent pick = Ui.started(files, FilePickerActivity.class);
            Intent picked = new Intent().putStringArrayListExtra("SELECTED_DOCS",
                    new ArrayList<>(java.util.Arrays.asList(picture.getPath(), archive.getPath())));
            // Delivering RESULT_OK must make ActivityFile start RadarScanActivity, which the next
            // line builds from that exact intent.
            shadowOf(files).receiveResult(pick, Activity.RESULT_OK, picked);
            sending = Robolectric.buildActivity(RadarScanActivity.class, Ui.started(files, RadarScanActivity.class)).setup();
            RadarScanActivity radar = sending.get();
            assertEquals("Alice", text(radar, R.id.tvName));
            LinearLayout receivers = (LinearLayout) radar.findViewById(R.id.llReceivers);
            // Ui.waitUntil makes up to 200 tries of 20 ms real sleep plus 100 ms of main-looper
            // time, so discovery gets about 4 s of wall time; exactly one receiver row is
            // expected.
            Ui.waitUntil(() -> receivers.getChildCount() == 1);
            assertEquals("Bob", ((TextView) receivers.getChildAt(0)).getText().toString());

            // Ui.tap climbs to the nearest ancestor with a click listener if the row itself has
            // none.
            Ui.tap(receivers.getChildAt(0));
            Ui.waitUntil(() -> receive.findViewById(R.id.btnAccept).getVisibility() == View.VISIBLE);
            assertTrue(text(receive, R.id.tvStatus).startsWith("Alice wants to send:\nphoto.png"));
            Ui.tap(receive.findViewById(R.id.btnAccept));
            // Both activities finishing is the sign that the transfer completed on both phones.
            Ui.waitUntil(() -> radar.isFinishing() && receive.isFinishing());

            // Received files keep their names in ShareFileDN/APP under external storage.
            File folder = new File(Environment.getExternalStorageDirectory(), "ShareFileDN/APP");
            assertArrayEquals(big, Files.readAllBytes(new File(folder, "backup.zip").toPath()));
            assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(folder, "photo.png").toPath()));
            // The stub RecyclerView makes one child per adapter item, so this counts items: two
            // files arrived, and one item is expected.
            ActivityFileReceiver gallery = Robolectric.buildActivity(ActivityFileReceiver.class).setup().get();
            // Runs work the gallery posted during setup before the count is read.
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
        // Real time for the background search to run; Ui.idle then runs whatever it posted to the
        // main thread.
        Thread.sleep(1500);
        Ui.idle();
        assertEquals("Searching for receivers...", text(sending.get(), R.id.tvStatus));
        assertEquals(0, ((LinearLayout) sending.get().findViewById(R.id.llReceivers)).getChildCount());
        sending.destroy();
    }

    @Test
    public void aSenderThatGoesAwayMidFileFailsOnBothPhonesAndLeavesNoPartialFile() throws IOException {
        // The offer is built by hand and placed in the static Cache.selectedList. That list is
        // shared by every test in the JVM, so it is cleared first.
        P2PFileInfo movie = new P2PFileInfo();
        movie.name = "movie.mp4";
        // Only 100 real bytes sit on disk, against the 1000 declared below.
        movie.path = make("Movies/movie.mp4", new byte[100]).getPath();
        // The file is shorter than offered, so the sender stops and closes mid-file.
        movie.size = 1000;
        Cache.selectedList.clear();
        Cache.selectedList.add(movie);
        ActivityController<ReceiveActivity> receiving = Robolectric.buildActivity(ReceiveActivity.class,
                new Intent().putExtra("name", "Bob")).setup();
        // Here the sender's name comes from the intent extra, not from the preferences.
        ActivityController<RadarScanActivity> sending = Robolectric.buildActivity(RadarScanActivity.class,
                new Intent().putExtra("name", "Alice")).setup();
        try {
            ReceiveActivity receive = receiving.get();
            RadarScanActivity radar = sending.get();
            LinearLayout receivers = (LinearLayout) radar.findViewById(R.id.llReceivers);
            Ui.waitUntil(() -> receivers.getChildCount() == 1);
            Ui.tap(receivers.getChildAt(0));
            Ui.waitUntil(() -> receive.findViewById(R.id.btnAccept).getVisibility() == View.VISIBLE);
            Ui.tap(receive.findViewById(R.id.btnAccept));
            // Waits until both screens report failure; either one alone would not prove both
            // phones noticed.
            Ui.waitUntil(() -> text(receive, R.id.tvStatus).startsWith("Receiving failed")
                    && text(radar, R.id.tvStatus).startsWith("Sending failed"));
            // After the failure the receiver list is still shown on the sender.
            assertEquals(View.VISIBLE, receivers.getVisibility());
            // Unlike a success, a failure closes neither activity.
            assertFalse(receive.isFinishing() || radar.isFinishing());
            // The partly received movie must not be left in the destination folder.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "ShareFileDN/APP/movie.mp4").exists());
        } finally {
            receiving.destroy();
            sending.destroy();
        }
    }
}
