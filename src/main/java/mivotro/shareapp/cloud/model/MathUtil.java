/*
 * Holds a static, non-instantiable helper that reads the screen width in pixels from display
 * metrics.
 */
package mivotro.shareapp.cloud.model;

import android.content.Context;

public final class MathUtil {

    private MathUtil() {
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
