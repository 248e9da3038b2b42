package mivotro.shareapp.cloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the screens, for the tests. */
final class Ui {
    private Ui() {
    }

    /** Runs the main looper until the condition holds; Glide, loaders and sockets work on other threads. */
    static void waitUntil(BooleanSupplier condition) {
        // At most 200 rounds: about 4 s of real sleep, which lets the other threads work, and 20 s
        // of main-looper clock at 100 ms a round.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Moving the paused main looper's clock on runs whatever was posted, delayed posts
            // included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view, or its nearest ancestor that listens for taps. */
    static void tap(View view) {
        // Some ancestor must have a listener. Otherwise the walk runs off the top of the view tree
        // and throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // performClick returns true only when a click listener was called.
        assertTrue(view.performClick());
        idle();
    }

    /** The intent the activity started last, which must be for the given class. */
    static Intent started(Activity from, Class<? extends Activity> cls) {
        // Robolectric takes the intent off its list, so each started activity can be checked only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity that {@code from} started, as the system would. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        T activity = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
        idle();
        return activity;
    }

    /** The colour in the middle of what the image view shows (native graphics only), transparent while it shows nothing. */
    static int centerColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return Color.TRANSPARENT;
        }
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // The drawable is stretched to the 32×32 bitmap whatever its own size, so (16, 16) is its
        // middle.
        drawable.setBounds(0, 0, 32, 32);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(16, 16);
    }
}
