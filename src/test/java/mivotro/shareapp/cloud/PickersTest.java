/*
 * Tests the Photo and File screens through the real file picker. make writes zero-filled files
 * under external storage. pickAll builds the FilePickerActivity that a screen started, clicks
 * every listed row, taps Done, checks RESULT_OK and passes the result back. find walks a view tree
 * depth first by class and optional text. Online, a pick must fill Cache.selectedList and start
 * RadarScanActivity; offline, the Photo screen closes and the File screen shares through the
 * system chooser.
 */
package mivotro.shareapp.cloud;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import droidninja.filepicker.FilePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mivotro.shareapp.cloud.menu.ActivityFile;
import mivotro.shareapp.cloud.menu.ActivityPhoto;
import mivotro.shareapp.cloud.wifi2.sdk.cache.Cache;
import mivotro.shareapp.cloud.wifi2.ui.transfer.RadarScanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: the Photo and File tiles pick files and hand them to the Wi-Fi sender, or share them offline. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * Writes size zero bytes, so file length equals size in later assertions.
     */
    private static String make(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file.getPath();
    }

    /** Opens the picker the screen started, checks every listed file, presses Done and hands the answer back. */
    private static List<String> pickAll(Activity screen) {
        Intent request = Ui.started(screen, FilePickerActivity.class);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
        // The first ListView found depth first in the picker's window.
        ListView list = (ListView) find(picker.getWindow().getDecorView(), ListView.class, null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row's item is a file name, such as "anim.gif".
            shown.add((String) list.getItemAtPosition(i));
            // Passing position i as both position and id clicks every row in turn, selecting every
            // listed file.
            list.performItemClick(list, i, i);
        }
        Ui.tap(find(picker.getWindow().getDecorView(), TextView.class, "Done"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Replays the picker's own result intent into the screen, as if the picker had returned
        // it.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Lets work posted by the result handler run before the test checks what the screen
        // started.
        Ui.idle();
        return shown;
    }

    private static View find(View view, Class<?> type, String text) {
        // Parent before children, so the first match in pre-order wins. The TextView cast happens
        // only when text is given, so a ListView search never casts.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        // The instanceof test in the loop condition makes leaf views end the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void photoTilePicksImagesAndSendsThemOverWifi() throws IOException {
        String beach = make("DCIM/beach.jpg", 300);
        String cat = make("Pictures/cat.png", 200);
        // The gif is listed and the txt is not, giving three shown files.
        make("Pictures/anim.gif", 50);
        make("Download/notes.txt", 10);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Ui.tap(home.findViewById(R.id.ivPhoto));
        ActivityPhoto screen = Ui.open(home, ActivityPhoto.class);
        List<String> shown = pickAll(screen);
        assertEquals(3, shown.size());
        assertTrue(shown.contains("anim.gif"));

        Intent radar = Ui.started(screen, RadarScanActivity.class);
        // The "mylist" extra and Cache.selectedList both hold the three picked files, beach.jpg
        // first and cat.png at index 2.
        assertEquals(3, radar.getStringArrayListExtra("mylist").size());
        assertEquals(3, Cache.selectedList.size());
        P2PFileInfo first = Cache.selectedList.get(0);
        assertEquals("beach.jpg", first.name);
        assertEquals(beach, first.path);
        assertEquals(300, first.size);
        assertEquals(cat, Cache.selectedList.get(2).path);

        // The started intent is a chooser, and its EXTRA_INTENT holds the send intent with all
        // three streams.
        Ui.tap(((ViewGroup) screen.findViewById(R.id.ripple2)).getChildAt(0));
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void photoPickOfflineClosesTheScreen() throws IOException {
        make("DCIM/beach.jpg", 300);
        ActivityPhoto screen = Robolectric.buildActivity(ActivityPhoto.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // Set offline after creation but before the pick, so only the pick result sees no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pickAll(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fileTileListsOnlyTheGivenExtensionsAndSharesOffline() throws IOException {
        String report = make("Documents/report.pdf", 40);
        make("Documents/plan.docx", 30);
        make("Download/archive.zip", 20);
        make("Pictures/cat.png", 10);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        // Set offline before ActivityFile is built, so its right button reads "Share".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityFile screen = Robolectric.buildActivity(ActivityFile.class).setup().get();
        List<String> shown = pickAll(screen);
        // Only the pdf and zip are listed; the docx and png are left out.
        assertEquals(2, shown.size());
        assertTrue(shown.contains("report.pdf"));
        assertTrue(shown.contains("archive.zip"));

        TextView send = (TextView) screen.findViewById(R.id.button_right);
        assertEquals("Share", send.getText().toString());
        Ui.tap(send);
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("*/*", share.getType());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertTrue(share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).toString().contains(report));

        // A track handed in by path is what the share sheet gets.
        String song = make("Music/song.mp3", 30);
        // A path handed in through the "url" extra must appear among the shared streams.
        screen = Robolectric.buildActivity(ActivityFile.class, new Intent().putExtra("url", song)).setup().get();
        Ui.tap(screen.findViewById(R.id.button_right));
        share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).toString().contains(song));
    }

    @Test
    public void filePickOnlineQueuesTheFilesForWifi() throws IOException {
        String report = make("Documents/report.pdf", 40);
        ActivityFile screen = Robolectric.buildActivity(ActivityFile.class).setup().get();
        pickAll(screen);
        // The default test network counts as online, so the pick goes to Wi-Fi sending with its
        // path and its 40-byte size.
        Ui.started(screen, RadarScanActivity.class);
        assertEquals(1, Cache.selectedList.size());
        assertEquals(report, Cache.selectedList.get(0).path);
        assertEquals(40, Cache.selectedList.get(0).size);
    }
}
