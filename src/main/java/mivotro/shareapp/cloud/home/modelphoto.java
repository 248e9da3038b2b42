/*
 * Holds one file path and can travel between components either as a Parcelable or through Java
 * serialization. The Parcel constructor and writeToParcel must stay in step, and CREATOR is what
 * Android calls to rebuild the object from a Parcel.
 */
package mivotro.shareapp.cloud.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class modelphoto implements Parcelable, Serializable{
    public String path ;

    public String getPath() {
        return path;
    }

    public modelphoto(String path) {
        this.path = path;
    }


    /**
     * Reads exactly the one string that writeToParcel writes; adding a field means reading and
     * writing it in the same order in both methods.
     */
    protected modelphoto(Parcel in) {
        path = in.readString();
    }

    /**
     * Android looks this static field up by name to unparcel instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<modelphoto> CREATOR = new Creator<modelphoto>() {
        @Override
        public modelphoto createFromParcel(Parcel source) {
            return new modelphoto(source);
        }

        @Override
        public modelphoto[] newArray(int size) {
            return new modelphoto[size];
        }
    };


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
