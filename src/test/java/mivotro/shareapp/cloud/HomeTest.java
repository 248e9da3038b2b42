/*
 * Tests the home screen with a profile already saved: name "nameapp" and avatar index 3 in
 * "keyAvatar". Helpers open the drawer through the toolbar's navigation button, which is found by
 * its content description, and find drawer items by their text. One test walks each drawer item to
 * its screen or intent, one round-trips EditProfileActivity, and two cover the back button with
 * and without a network.
 */
package mivotro.shareapp.cloud;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3 and 15: the home screen, its drawer, edit profile, rate, email and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private HomeActivity home;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        // Written before the activity is built, so the home screen starts with this saved profile.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nameapp", "Alice");
        PrefUtil.putInt(RuntimeEnvironment.getApplication(), "keyAvatar", 3);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
    }

    private void openDrawer() {
        Ui.tap(navigationButton());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /**
     * The toggle has no id to look up, so it is found by the navigation_drawer_open description
     * inside the toolbar; the first match is used.
     */
    private View navigationButton() {
        ArrayList<View> found = new ArrayList<>();
        home.findViewById(R.id.toolbar_Home).findViewsWithText(found,
                home.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /**
     * Takes the first view under nav_view whose text equals the title. get(0) throws, and so fails
     * the test, when no item has that text.
     */
    private View drawerItem(String title) {
        ArrayList<View> found = new ArrayList<>();
        home.findViewById(R.id.nav_view).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void drawerShowsTheProfileAndItsItemsOpenTheirScreens() {
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        openDrawer();
        assertEquals("Alice", ((TextView) home.findViewById(R.id.txtNameUser)).getText().toString());
        final ImageView avatar = (ImageView) home.findViewById(R.id.ivAnimal);
        // Avatar index 3 from setUp shows rgb(57, 73, 171) at its center.
        Ui.waitUntil(() -> Ui.centerColor(avatar) == Color.rgb(57, 73, 171));

        Ui.tap(drawerItem("Receiver"));
        Ui.started(home, ActivityFileReceiver.class);
        // Choosing an item closes the drawer, so every later item is reached after opening it
        // again.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        openDrawer();
        Ui.tap(drawerItem("Share"));
        Ui.started(home, ShareMyAppActivity.class);
        openDrawer();
        Ui.tap(drawerItem("Rate"));
        // Rate starts a market details intent; Email below starts ACTION_SENDTO with a mailto
        // address.
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.example.shareforcloud", market.getDataString());
        openDrawer();
        Ui.tap(drawerItem("Email"));
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@mail.example", mail.getDataString());
    }

    @Test
    public void editProfileSavesNameAndAvatarIntoTheHeader() {
        openDrawer();
        Ui.tap(home.findViewById(R.id.llHome));
        // The intent home started is reused to build the edit screen, so the edit screen gets the
        // same extras.
        Intent request = Ui.started(home, EditProfileActivity.class);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, request).setup().get();
        assertEquals("Alice", ((EditText) edit.findViewById(R.id.edtInput)).getText().toString());
        RecyclerView grid = (RecyclerView) edit.findViewById(R.id.rcvItem);
        // The grid is waited on until all nine avatars are laid out.
        Ui.waitUntil(() -> grid.getChildCount() == 9);
        // Avatar index 5; the header later shows rgb(0, 137, 123) and keyAvatar holds 5.
        Ui.tap(grid.getChildAt(5).findViewById(R.id.itemView_Photo));
        ((EditText) edit.findViewById(R.id.edtInput)).setText("Carol");
        Ui.tap(edit.findViewById(R.id.ivDone));
        assertTrue(edit.isFinishing());

        // Result code 0 with no data, so the header refresh must not depend on RESULT_OK or on
        // extras.
        shadowOf(home).receiveResult(request, 0, null);
        assertEquals("Carol", ((TextView) home.findViewById(R.id.txtNameUser)).getText().toString());
        final ImageView avatar = (ImageView) home.findViewById(R.id.ivAnimal);
        Ui.waitUntil(() -> Ui.centerColor(avatar) == Color.rgb(0, 137, 123));

        // Changing only the name keeps the avatar.
        edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edtInput)).setText("Dave");
        Ui.tap(edit.findViewById(R.id.ivDone));
        // After an edit that changes only the name, keyAvatar still holds the index 5 chosen
        // earlier.
        assertEquals(5, PrefUtil.getInt(home, "keyAvatar", 0));
    }

    @Test
    public void firstBackOnlineAsksForARatingThenBackLeaves() {
        openDrawer();
        // With the drawer open, back only closes it: no dialog appears and the screen stays.
        home.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(home.isFinishing());

        // The second back, with the default network present, shows the rating dialog. Its left
        // button opens the market page, finishes home and stores 1 under "Key".
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Ui.tap(dialog.findViewById(R.id.button_left));
        assertEquals("market://details?id=com.example.shareforcloud",
                shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
        assertEquals(1, PrefUtil.getInt(home, "Key", 0));
    }

    @Test
    public void backOfflineLeavesWithoutTheDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(HomeActivity.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so back finishes at once and shows no dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(home.isFinishing());
    }
}
