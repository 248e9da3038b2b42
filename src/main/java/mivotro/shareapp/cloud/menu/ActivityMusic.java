/*
 * Lists the device's music from MediaStore in a two-column grid and sends a tapped song over
 * Wi‑Fi. onStart rebuilds the adapter from a fresh query each time the screen becomes visible and
 * keeps the rows in the songs field. onItemClick, called back by AdapterMusic, looks up the tapped
 * position in that same list, puts one P2PFileInfo into the shared Cache.selectedList and opens
 * RadarScanActivity. A tap while offline does nothing.
 */
package mivotro.shareapp.cloud.menu;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mivotro.shareapp.cloud.PrefUtil;
import mivotro.shareapp.cloud.R;
import mivotro.shareapp.cloud.adapter.AdapterMusic;
import mivotro.shareapp.cloud.model.MusicModel;
import mivotro.shareapp.cloud.wifi2.sdk.cache.Cache;
import mivotro.shareapp.cloud.wifi2.ui.transfer.RadarScanActivity;

public class ActivityMusic extends AppCompatActivity implements AdapterMusic.ClickEventListener {
    @Bind(R.id.rcvRecyclerView)
    RecyclerView rcvList;
    @Bind(R.id.top)
    Toolbar toolbar;
    /**
     * Rows from the latest query; onItemClick indexes into it by adapter position, so it must be
     * the list handed to the adapter, in the same order.
     */
    List<MusicModel> songs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        ButterKnife.bind(this);
        // The toolbar is only set once ButterKnife.bind has filled it from the layout.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Music");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just creation, so returning to the screen re-queries MediaStore
        // and picks up added or removed songs.
        onSetupMusic();
    }

    public void onSetupMusic() {


        AdapterMusic adapterMusic = new AdapterMusic(getApplicationContext());
        // This activity receives the adapter's item clicks through onItemClick.
        adapterMusic.setEventClick(this);

        adapterMusic.setDefaultList(getAllSongs());
        rcvList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // Nested scrolling is off so the grid scrolls together with an enclosing scroll container
        // instead of on its own.
        rcvList.setNestedScrollingEnabled(false);
        rcvList.setAdapter(adapterMusic);
        rcvList.setHasFixedSize(true);
        rcvList.setFocusable(false);
        adapterMusic.notifyDataSetChanged();
    }

    public List<MusicModel> getAllSongs() {
        songs = new ArrayList<>();
        ContentResolver contentResolver = getContentResolver();
        Uri songUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI ;
        // The selection "is_music != 0" returns only music, in the provider's default order.
        Cursor songCursor = contentResolver.query(songUri, null, "is_music != 0", null, null);

        // A null cursor leaves songs empty, giving an empty grid rather than an error.
        if (songCursor != null) {
            if (songCursor.moveToFirst()) {
                do {
                    // Column indexes are looked up again for each row; the duration column is only
                    // used for the log line.
                    int nameColumn = songCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DISPLAY_NAME);
                    int idColumn = songCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int pathColumn = songCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);

                    String songName = songCursor.getString(nameColumn);
                    String songPath = songCursor.getString(pathColumn);

                    int songId = songCursor.getInt(idColumn);
                    int durColumn = songCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

                    Log.e("ContentValues", "Song Name ::"+songName+" Song Id :"+songId+" fullpath ::"+songPath+" Duration ::"+songCursor.getString(durColumn) );
                    MusicModel music = new MusicModel();
                    music.setPath(songPath);
                    music.setName(songName);
                    songs.add(music);

                } while (songCursor.moveToNext());

            }
            if(songs!=null) {
                // Reverses the provider's order, so rows A, B, C are shown as C, B, A.
                Collections.reverse(songs);
            }
            songCursor.close();
        }

        return songs;
    }
    @Override
    public void onItemClick(View view, int position) {
        // The shared list is cleared so only the tapped song is sent.
        if (Cache.selectedList.size() > 0) {
            Cache.selectedList.clear();
        }
        if (PrefUtil.isNetworkAvailable(this)) {
            // The name is the path after the last slash, as in ActivityFile: "/sdcard/Music/a.mp3"
            // gives "a.mp3", and a missing file gets size 0.
            int index = songs.get(position).getPath().lastIndexOf("/") ;
            P2PFileInfo file = new P2PFileInfo() ;
            file.name = songs.get(position).getPath().substring(index + 1, songs.get(position).getPath().length());
            file.path = songs.get(position).getPath();
            file.size = new File(songs.get(position).getPath()).length();
            Cache.selectedList.add(file);
            Intent intent = new Intent(this, RadarScanActivity.class);

            // The user's name, saved under "nameapp" like every other screen reads it.
            intent.putExtra("name", PrefUtil.getString(this, "nameapp", "ShareIt"));

            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result under code 3002 closes this screen, whatever its result code or data.
        if(requestCode==3002){
            finish();
        }
    }
}
