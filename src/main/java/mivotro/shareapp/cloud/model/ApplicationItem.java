package mivotro.shareapp.cloud.model;

import android.content.pm.ApplicationInfo;

/**
 * One installed application as ShareApp lists it: its info, label, install date, APK size in bytes
 * (-1 when unknown) and whether its row is checked.
 */
public class ApplicationItem {
    /**
     * The fields are public and mutable, so the getters add nothing over direct access. Only check
     * is private.
     */
    public ApplicationInfo applicationInfo;
    public String label;
    public long date;
    public long size;
    /**
     * The constructor never sets this, so every item starts unchecked.
     */
    private boolean check;

    public ApplicationItem(ApplicationInfo applicationInfo, String label, long date, long size) {
        this.applicationInfo = applicationInfo;
        this.label = label;
        this.date = date;
        this.size = size;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public String getLabel() {
        return label;
    }

    public long getDate() {
        return date;
    }

    public long getSize() {
        return size;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
