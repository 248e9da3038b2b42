/*
 * Shows the image files found in one receive folder as a grid. onCreate binds the views and sets
 * up the toolbar with an up arrow. It then builds the adapter and fills it from getReceivedImages,
 * which lists the folder and keeps the paths that isImageFile judges to be images. onCreate reads
 * the folder once, so the grid only changes when the screen is created again.
 */
package mivotro.shareapp.cloud;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import mivotro.shareapp.cloud.wifi2.ui.uientity.IInfo;

public class ActivityFileReceiver extends AppCompatActivity {
    @Bind(R.id.toolbar_FileReceiver)
    Toolbar toolbar_FileReceiver;
    @Bind(R.id.item_FileGet)
    RecyclerView item_FileGet;
    private ReceivedAppAdapter mAdapter;
    private ArrayList<IInfo> mAppList;
    private ArrayList<String> lvData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filereceiver);
        // Must run after setContentView, because it looks the views up in the layout just set; the
        // bound fields are null before this call.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar_FileReceiver);
        getSupportActionBar().setTitle("Receiver File");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        item_FileGet.setLayoutManager(new GridLayoutManager(ActivityFileReceiver.this, 4));
        mAdapter = new ReceivedAppAdapter(ActivityFileReceiver.this);
        mAdapter.setDefaultList(getReceivedImages());
        item_FileGet.setAdapter(mAdapter);
        // This replaces the four-column manager set above, so the grid is laid out in two columns.
        item_FileGet.setLayoutManager(new GridLayoutManager(ActivityFileReceiver.this, 2));
        item_FileGet.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();
    }

    public ArrayList<String> getReceivedImages() {
        lvData = new ArrayList<>();
        File folder;
        // This is a fixed folder under the external storage root. Only files whose guessed type
        // is an image are kept.
        String path = Environment.getExternalStorageDirectory().toString() + "/ShareFileDN/APP";
        Log.d("Files", "Path: " + path);
        folder = new File(path);
        // listFiles returns null when the folder does not exist or is not a directory, and the
        // check below then returns an empty list instead of failing.
        File[] files = folder.listFiles();
        if (files != null) {
            Log.d("Files", "Size: " + files.length);
            File file;
            for (int i = 0; i < files.length; i++) {
                file = new File(files[i].getPath());
                if (isImageFile(file.getPath())) {
                    lvData.add(file.getPath());
                    Log.d("Files", "FileName:" + file.getPath());
                }
            }
        }
        return lvData;
    }

    public static boolean isImageFile(String path) {
        // The type is guessed from the name's extension only, never the contents. For example,
        // "photo.jpg" gives "image/jpeg" and is kept, while a name with an unknown extension gives
        // null and is dropped.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    private void initData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, and only the up arrow does anything, by closing the
        // screen.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
