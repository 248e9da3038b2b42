/*
 * Installs two fake packages into the shadow package manager: a user app backed by a 2048-byte
 * file and a system-flagged app. It also stores a name preference. The first test checks that
 * ShareApp lists only the user app, with its size and icon. It checks that the bottom sheet's
 * Wi-Fi action puts the APK into Cache.selectedList and opens RadarScanActivity with the stored
 * name, and that the friend action starts an intent typed as an Android package. It also checks
 * that a restart does not list the app twice. The second test checks the three share rows of
 * ShareMyAppActivity.
 */
package mivotro.shareapp.cloud;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mivotro.shareapp.cloud.wifi2.sdk.cache.Cache;
import mivotro.shareapp.cloud.wifi2.ui.transfer.RadarScanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 14: installed apps and their bottom sheet, and sharing this app. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppsTest {
    /**
     * Path of the user app's file, compared with the path of the queued entry after the Wi-Fi
     * action.
     */
    private String notesApk;

    @Before
    public void installApps() throws IOException {
        // 2048 bytes is the size the list is expected to show as 2.05 kB and the size the queued
        // entry must carry.
        notesApk = install("com.example.notes", "Notes", 0, 2048);
        // FLAG_SYSTEM marks this package as a system app, which the list must leave out.
        install("com.example.system", "System Part", ApplicationInfo.FLAG_SYSTEM, 10);
        // This stored value comes back as the name extra of RadarScanActivity in both tests.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nameapp", "Alice");
    }

    /**
     * Writes a file of zeros of the given size into the cache directory, named after the package.
     * It installs a PackageInfo whose sourceDir and publicSourceDir both point at that file, so
     * the file length is what the app can read as the app's size. Returns the file path.
     */
    private static String install(String packageName, String label, int flags, int size) throws IOException {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[size]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return apk.getPath();
    }

    /**
     * Collects, depth first with each view before its children, the text of every view with the
     * given id. It casts each match, so that id must belong to TextViews.
     */
    private static List<String> texts(View view, int id) {
        ArrayList<String> texts = new ArrayList<>();
        if (view.getId() == id) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test in the loop condition lets plain views skip the loop and end the
        // recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return texts;
    }

    @Test
    public void userAppsAreListedAndTheirWifiRowQueuesTheApk() throws InterruptedException {
        ActivityController<ShareApp> controller = Robolectric.buildActivity(ShareApp.class).setup();
        ShareApp screen = controller.get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcvApp);
        Ui.waitUntil(() -> list.getChildCount() > 0);
        List<String> labels = texts(list, R.id.tvContent);
        assertTrue(labels.contains("Notes"));
        assertFalse(labels.contains("System Part"));
        // Relies on each row holding exactly one tvContent, so a label's index in the list equals
        // its row's child index.
        final View row = list.getChildAt(labels.indexOf("Notes"));
        // 2048 divided by 1000 is 2.048, which rounds to 2.05; a base of 1024 would give 2.00.
        assertEquals("2.05 kB", ((TextView) row.findViewById(R.id.tvMB)).getText().toString());
        Ui.waitUntil(() -> ((ImageView) row.findViewById(R.id.ivContent)).getDrawable() != null);

        Ui.tap(row.findViewById(R.id.riple));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Notes", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        // Emptied first so that the size check below counts only what the Wi-Fi action adds.
        Cache.selectedList.clear();
        // The tap goes to the first child of the btnShareCloud container, not the container
        // itself.
        Ui.tap(((ViewGroup) sheet.findViewById(R.id.btnShareCloud)).getChildAt(0));
        Intent radar = Ui.started(screen, RadarScanActivity.class);
        assertEquals("Alice", radar.getStringExtra("name"));
        assertEquals(1, Cache.selectedList.size());
        P2PFileInfo apk = Cache.selectedList.get(0);
        assertEquals("Notes", apk.name);
        assertEquals(notesApk, apk.path);
        assertEquals(2048, apk.size);
        // The sheet must be closed once its action has run.
        assertFalse(sheet.isShowing());
        Ui.tap(row.findViewById(R.id.riple));
        Ui.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.btnShareFriend)).getChildAt(0));
        // The started activity carries the share intent inside EXTRA_INTENT, and the type is read
        // from that inner intent.
        Intent friend = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.android.package-archive", friend.getType());

        // Back from the send screen: the list is not loaded and appended again.
        controller.pause().stop().restart().resume();
        // Ten rounds of idling with 100 ms sleeps give any background reload about a second of
        // real time to post rows before counting.
        for (int i = 0; i < 10; i++) {
            Ui.idle();
            Thread.sleep(100);
        }
        // Exactly one Notes row: a reload that appended rows would make this two.
        assertEquals(1, Collections.frequency(texts(list, R.id.tvContent), "Notes"));
    }

    @Test
    public void shareThisAppOffersBluetoothWifiAndALink() {
        ShareMyAppActivity screen = Robolectric.buildActivity(ShareMyAppActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rcvItemShare);
        Ui.idle();
        // Rows in order: Bluetooth, Wi-Fi transfer, and a link to the store page.
        assertEquals(3, rows.getChildCount());

        Ui.tap(rows.getChildAt(0).findViewById(R.id.itemUnistall));
        // The inner intent is pinned to the platform's Bluetooth package.
        Intent bluetooth = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.android.bluetooth", bluetooth.getPackage());

        // What an earlier screen left queued, and a second tap, are not sent along.
        Cache.selectedList.add(new P2PFileInfo());
        Ui.tap(rows.getChildAt(1).findViewById(R.id.itemUnistall));
        // Tapping twice, together with the stale entry added above, checks that the queue ends
        // with just this app's own file.
        Ui.tap(rows.getChildAt(1).findViewById(R.id.itemUnistall));
        assertEquals("Alice", Ui.started(screen, RadarScanActivity.class).getStringExtra("name"));
        assertEquals(1, Cache.selectedList.size());
        // The queued file is the app's own installed file, taken from its ApplicationInfo.
        assertEquals(screen.getApplicationInfo().sourceDir, Cache.selectedList.get(0).path);
        // Drops one more started activity from the queue, so the next read belongs to the third
        // row.
        shadowOf(screen).getNextStartedActivity();

        Ui.tap(rows.getChildAt(2).findViewById(R.id.itemUnistall));
        Intent link = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, link.getAction());
        assertEquals("text/plain", link.getType());
        // The shared text is the store page address built from this app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=mivotro.shareapp.cloud",
                link.getStringExtra(Intent.EXTRA_TEXT));
    }
}
