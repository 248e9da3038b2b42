/*
 * Drives the first launch of the app through the welcome screen. It builds WelComeActivity from
 * the app's launch intent and checks that the avatar grid shows nine items, three per row. Tapping
 * the third avatar must change the preview, and typing a name then tapping Start must open
 * HomeActivity with that name in its header. A second launch with the same intent must go straight
 * to HomeActivity.
 */
package mivotro.shareapp.cloud;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: name and avatar on the first start, then straight to home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstStartTest {

    @Test
    public void startSavesTheNameAndLaterLaunchesGoHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Built from the package's launcher intent, so the welcome screen starts as a user launch
        // would start it.
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class, launch).setup().get();
        Ui.idle();
        RecyclerView grid = (RecyclerView) welcome.findViewById(R.id.rcvItem);
        // Nine avatars. Item 2 sharing item 0's top and item 3 sharing its left edge, one row
        // lower, means three columns.
        assertEquals(9, grid.getChildCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(3).getLeft());
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(0).getTop());

        final ImageView preview = (ImageView) welcome.findViewById(R.id.animal_top);
        Ui.tap(grid.getChildAt(2).findViewById(R.id.itemView_Photo));
        // Waits until the preview's center pixel shows the color of avatar index 2, rgb(142, 36,
        // 170).
        Ui.waitUntil(() -> Ui.centerColor(preview) == Color.rgb(142, 36, 170));

        ((EditText) welcome.findViewById(R.id.edtInput)).setText("Alice");
        // The avatar tap saved the name field as it was then; Start saves the typed name.
        Ui.tap(((ViewGroup) welcome.findViewById(R.id.rlStart)).getChildAt(0));
        // The header must hold the name typed before Start, not the empty field from the earlier
        // avatar tap.
        HomeActivity home = Ui.open(welcome, HomeActivity.class);
        TextView name = (TextView) home.findViewById(R.id.txtNameUser);
        assertEquals("Alice", name.getText().toString());

        // Same launch intent with a profile now saved, so the welcome screen must hand off to
        // HomeActivity.
        WelComeActivity again = Robolectric.buildActivity(WelComeActivity.class, launch).setup().get();
        Ui.started(again, HomeActivity.class);
    }

}
