// Stand-in for droidninja.filepicker (not served by any registry here): lists the matching files on external
// storage with a check box each and answers the checked paths; backing out answers RESULT_CANCELED.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilePickerActivity extends Activity {
    static final String MAX_COUNT = "MAX_COUNT";
    static final String SELECTED = "SELECTED";
    static final String THEME = "THEME";
    static final String DOC_SUPPORT = "DOC_SUPPORT";
    static final String VIDEOS = "VIDEOS";
    static final String GIFS = "GIFS";
    static final String EXTENSIONS = "EXTENSIONS";
    static final String REQUEST = "REQUEST";
    private static final String[] DOC_TYPES = {".pdf", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".txt"};

    private final List<String> paths = new ArrayList<>();
    private ListView list;
    private int maxCount;
    private boolean photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        maxCount = intent.getIntExtra(MAX_COUNT, 9);
        photos = intent.getIntExtra(REQUEST, 0) == FilePickerBuilder.REQUEST_CODE_PHOTO;
        collect(Environment.getExternalStorageDirectory(), intent);
        Collections.sort(paths);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText((photos ? "Pick photos and videos" : "Pick files") + " (at most " + maxCount + ")");
        title.setTextSize(18);
        title.setPadding(32, 32, 32, 32);
        root.addView(title);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<String> selected = intent.getStringArrayListExtra(SELECTED);
        for (int i = 0; selected != null && i < paths.size(); i++) {
            list.setItemChecked(i, selected.contains(paths.get(i)));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() > maxCount) {
                    list.setItemChecked(position, false);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    private void collect(File dir, Intent intent) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, intent);
            } else if (photos ? isMedia(file.getName(), intent) : isDoc(file.getName(), intent)) {
                paths.add(file.getPath());
            }
        }
    }

    private static boolean isMedia(String name, Intent intent) {
        String type = URLConnection.guessContentTypeFromName(name);
        if (type == null) {
            return false;
        }
        if (type.equals("image/gif")) {
            return intent.getBooleanExtra(GIFS, false);
        }
        return type.startsWith("image/") || (type.startsWith("video/") && intent.getBooleanExtra(VIDEOS, false));
    }

    private static boolean isDoc(String name, Intent intent) {
        List<String> extensions = new ArrayList<>(intent.getStringArrayListExtra(EXTENSIONS));
        if (intent.getBooleanExtra(DOC_SUPPORT, true)) {
            Collections.addAll(extensions, DOC_TYPES);
        }
        String lower = name.toLowerCase();
        for (String extension : extensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private void done() {
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (list.isItemChecked(i)) {
                picked.add(paths.get(i));
            }
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(photos ? "SELECTED_PHOTOS" : "SELECTED_DOCS", picked);
        setResult(RESULT_OK, result);
        finish();
    }
}
