package mivotro.shareapp.cloud.model;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads every installed application as an ApplicationItem off the main thread; ShareApp keeps the
 * non-system ones. The loaded list is kept and delivered again on a later start, so ShareApp gets
 * it once.
 */
public class MainLoader extends AsyncTaskLoader<List<ApplicationItem>> {
    private List<ApplicationItem> loaded;

    public MainLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // A kept list is delivered again without reloading, so installed apps are read only once
        // per loader instance.
        if (loaded != null) {
            deliverResult(loaded);
        } else {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(List<ApplicationItem> data) {
        // Kept before delivery so the next onStartLoading can reuse it.
        loaded = data;
        super.deliverResult(data);
    }

    @Override
    public List<ApplicationItem> loadInBackground() {
        PackageManager packageManager = getContext().getPackageManager();
        List<ApplicationItem> items = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            // Stays 0 when the package lookup throws NameNotFoundException.
            long date = 0;
            try {
                date = packageManager.getPackageInfo(info.packageName, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // -1 marks a missing sourceDir. File.length() returns 0 for a file it cannot read, so
            // 0 may also mean unreadable.
            long size = info.sourceDir == null ? -1 : new File(info.sourceDir).length();
            items.add(new ApplicationItem(info, String.valueOf(info.loadLabel(packageManager)), date, size));
        }
        return items;
    }
}
