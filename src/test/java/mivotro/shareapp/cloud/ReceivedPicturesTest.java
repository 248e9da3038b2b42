/*
 * Checks that the received-files screen lists only the pictures it finds and opens them in a
 * viewer. The test writes two 8 by 8 PNGs and an empty text file into ShareFileDN/APP on external
 * storage, then opens ActivityFileReceiver. It asserts that the grid shows two items on one row,
 * and that tapping the first picture starts an ACTION_VIEW intent for that image's file path.
 */
package mivotro.shareapp.cloud;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the pictures in ShareFileDN/APP show in a grid, and a tap opens a viewer. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedPicturesTest {

    @Test
    public void picturesShowInTwoColumnsAndOpenInAViewer() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "ShareFileDN/APP");
        folder.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The empty text file is what makes the count of two meaningful: it shows that files other
        // than pictures are left out of the grid.
        new FileOutputStream(new File(folder, "notes.txt")).close();

        ActivityFileReceiver screen = Robolectric.buildActivity(ActivityFileReceiver.class).setup().get();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.item_FileGet);
        Ui.idle();
        assertEquals(2, grid.getChildCount());
        // Equal tops for the first two children put them on the same row, so the grid has at least
        // two columns.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());

        ImageView picture = (ImageView) grid.getChildAt(0).findViewById(R.id.imageView);
        Ui.waitUntil(() -> picture.getDrawable() != null);
        Ui.tap(picture);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("file", viewer.getData().getScheme());
        // The expected path comes from the activity's own getReceivedImages list rather than a
        // fixed name, so the test holds whichever of a.png and b.png is listed first.
        assertEquals(screen.getReceivedImages().get(0), viewer.getData().getPath());
    }
}
