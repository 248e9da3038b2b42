// Stand-in for droidninja.filepicker (not served by any registry here): collects the picker's settings and starts
// FilePickerActivity for a result, 233 with the extra SELECTED_PHOTOS for photos, 234 with SELECTED_DOCS for files.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FilePickerBuilder {
    public static final int REQUEST_CODE_PHOTO = 233;
    public static final int REQUEST_CODE_DOC = 234;
    private final Intent intent = new Intent();
    private final ArrayList<String> extensions = new ArrayList<>();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        intent.putExtra(FilePickerActivity.MAX_COUNT, maxCount);
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        intent.putStringArrayListExtra(FilePickerActivity.SELECTED, selectedFiles);
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        intent.putExtra(FilePickerActivity.THEME, theme);
        return this;
    }

    /**
     * The title is ignored and only the extensions are kept, lowercased; in the droidninja library
     * the title names a tab of the document picker.
     */
    public FilePickerBuilder addFileSupport(String title, String[] fileExtensions) {
        for (String extension : fileExtensions) {
            extensions.add(extension.toLowerCase());
        }
        return this;
    }

    public FilePickerBuilder enableDocSupport(boolean enable) {
        intent.putExtra(FilePickerActivity.DOC_SUPPORT, enable);
        return this;
    }

    public FilePickerBuilder addVideoPicker() {
        intent.putExtra(FilePickerActivity.VIDEOS, true);
        return this;
    }

    /** Kept without effect: the picker lists files only. */
    public FilePickerBuilder enableCameraSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder showGifs(boolean show) {
        intent.putExtra(FilePickerActivity.GIFS, show);
        return this;
    }

    /** Kept without effect: the picker shows one flat list. */
    public FilePickerBuilder showFolderView(boolean show) {
        return this;
    }

    public void pickPhoto(Activity activity) {
        start(activity, REQUEST_CODE_PHOTO);
    }

    public void pickFile(Activity activity) {
        intent.putStringArrayListExtra(FilePickerActivity.EXTENSIONS, extensions);
        start(activity, REQUEST_CODE_DOC);
    }

    private void start(Activity activity, int requestCode) {
        intent.setClass(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.REQUEST, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }
}
