// Stand-in for the support library's StaggeredGridLayoutManager (not served by any registry here): spanCount
// vertical columns.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;
    public static final int GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS = 2;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        // The orientation is ignored: always vertical.
        super(spanCount);
    }

    public void setGapStrategy(int gapStrategy) {
    }
}
