package mivotro.shareapp.cloud.model;

/**
 * One song from the media store: its display name and file path.
 */
public class MusicModel {
    /**
     * Both fields stay null until their setters are called, because no constructor fills them.
     */
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
