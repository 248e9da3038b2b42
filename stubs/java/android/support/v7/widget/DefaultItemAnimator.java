// Stand-in for the support library's DefaultItemAnimator (not served by any registry here): items change without
// animation.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
