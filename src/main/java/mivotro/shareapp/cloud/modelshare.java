package mivotro.shareapp.cloud;

/**
 * One row of ShareMyAppActivity: a drawable, a title and a description.
 */
public class modelshare {
    /**
     * A drawable resource id, not a bitmap. All three values are fixed at construction and have no
     * setters.
     */
    private int image;
    private String title;
    private String description;

    public modelshare(int image, String title, String description) {
        this.image = image;
        this.title = title;
        this.description = description;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
