/*
 * Plain holder for one video file path, with no parcel or serialization support.
 */
package mivotro.shareapp.cloud.home;

public class modelvideo {
    public String path ;

    public modelvideo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
