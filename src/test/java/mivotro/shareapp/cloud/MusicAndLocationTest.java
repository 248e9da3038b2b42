/*
 * Tests the music screen against a media store of its own and the location screen against seeded
 * fixes. MediaProvider is registered under MediaStore.AUTHORITY and keeps an audio table in an
 * in-memory SQLite database. addSong writes a zero-filled file of the given size and inserts a
 * matching row. The music test expects only is_music rows, newest first and two per row, and
 * expects a tap to put that song into Cache.selectedList. The location tests grant or withhold the
 * permissions and check the text, the button and the geo intent.
 */
package mivotro.shareapp.cloud;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mivotro.shareapp.cloud.menu.ActivityMaps;
import mivotro.shareapp.cloud.menu.ActivityMusic;
import mivotro.shareapp.cloud.wifi2.sdk.cache.Cache;
import mivotro.shareapp.cloud.wifi2.ui.transfer.RadarScanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: songs from the media store are sent on a tap; the Location tile shows where the phone is. */
@RunWith(RobolectricTestRunner.class)
public class MusicAndLocationTest {

    /** The media store of this test's phone: an audio table that answers queries as SQL. */
    public static class MediaProvider extends ContentProvider {
        /**
         * In-memory database created in onCreate; it lasts only as long as this provider instance.
         */
        private SQLiteDatabase rows;

        @Override
        public boolean onCreate() {
            rows = SQLiteDatabase.create(null);
            // The column names are the values of the MediaStore constants that addSong fills:
            // _display_name, _data, duration and is_music.
            rows.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, duration TEXT, is_music INTEGER)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the table URI with the new row id appended, such as .../1 for the first
            // song.
            return ContentUris.withAppendedId(uri, rows.insert("audio", null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The screen's projection, selection and sort order run as real SQL, so its is_music
            // filter and its ordering are what the test checks; grouping is not supported.
            return rows.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // Operations the screens do not use answer null or 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes size zero bytes, so the file length, and the size the sender reports, equals size;
     * duration is a fixed "180000" stored as text.
     */
    private static String addSong(String name, int size, int isMusic) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        // The Music folder may not yet exist on the test storage.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.DURATION, "180000");
        values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    @Test
    public void songsShowInTwoColumnsAndATapSendsOne() throws IOException {
        // Registered before addSong, which inserts through the content resolver.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        String first = addSong("first.mp3", 500, 1);
        // is_music 0 marks the ringtone that the screen must leave out.
        addSong("ring.ogg", 300, 0);
        addSong("second.mp3", 700, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Ui.tap(home.findViewById(R.id.btnMusic));
        ActivityMusic music = Ui.open(home, ActivityMusic.class);
        RecyclerView grid = (RecyclerView) music.findViewById(R.id.rcvRecyclerView);
        // Only music, not the ringtone.
        assertEquals(2, grid.getChildCount());
        // Equal tops mean the two songs share a row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        // The newest row comes first.
        assertEquals("second.mp3", ((TextView) grid.getChildAt(0).findViewById(R.id.itemMusic)).getText().toString());

        // In newest-first order child 1 is first.mp3; the first child of ripple1 is its send
        // control.
        Ui.tap(((android.view.ViewGroup) grid.getChildAt(1).findViewById(R.id.ripple1)).getChildAt(0));
        Ui.started(music, RadarScanActivity.class);
        assertEquals(1, Cache.selectedList.size());
        assertEquals("first.mp3", Cache.selectedList.get(0).name);
        assertEquals(first, Cache.selectedList.get(0).path);
        // 500 is the byte count addSong wrote.
        assertEquals(500, Cache.selectedList.get(0).size);
    }

    @Test
    public void locationTileShowsTheLastKnownLocationAndOpensIt() {
        // Both permissions are granted before the screen is built, so no request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8584);
        here.setLongitude(2.2945);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        // Only GPS holds a fix, so it is the newest fix the screen finds.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Ui.tap(home.findViewById(R.id.ivMap));
        ActivityMaps maps = Ui.open(home, ActivityMaps.class);
        // The text joins the doubles as Java prints them: 48.8584 and 2.2945.
        assertEquals("Latitude: 48.8584\nLongitude: 2.2945",
                ((TextView) maps.findViewById(R.id.tvLocation)).getText().toString());
        Ui.tap(maps.findViewById(R.id.btnOpenMap));
        Intent geo = shadowOf(maps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:48.8584,2.2945?q=48.8584,2.2945", geo.getDataString());
    }

    @Test
    public void locationAsksForThePermissionAndSaysWhenNoneIsKnown() {
        ActivityMaps maps = Robolectric.buildActivity(ActivityMaps.class).setup().get();
        // Without permissions, creation requests them under code 126 and leaves the button
        // disabled.
        assertEquals(126, shadowOf(maps).getLastRequestedPermission().requestCode);
        assertFalse(maps.findViewById(R.id.btnOpenMap).isEnabled());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Grant results of 0 mean PERMISSION_GRANTED, so EasyPermissions runs showLocation again.
        // No provider holds a fix, so the no-location message shows.
        maps.onRequestPermissionsResult(126, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{0, 0});
        assertEquals("No location known yet", ((TextView) maps.findViewById(R.id.tvLocation)).getText().toString());
        assertFalse(maps.findViewById(R.id.btnOpenMap).isEnabled());
    }
}
