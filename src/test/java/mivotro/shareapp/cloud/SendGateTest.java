/*
 * Drives HomeActivity's send button through the runtime permission flow. The first test checks
 * that a tap requests three permissions under request code 125. It then grants them and calls
 * onRequestPermissionsResult directly, as the system would, and expects ShareApp to start and
 * KEY_RECEIVER to hold CODE. The second test sends two denials. One has a rationale still to show
 * and must bring up no dialog. The other has none and must bring up a dialog whose positive button
 * opens this app's details in Settings.
 */
package mivotro.shareapp.cloud;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: Send asks for the permissions it lacks, goes on once they are granted, and points to settings otherwise. */
@RunWith(RobolectricTestRunner.class)
public class SendGateTest {
    /**
     * The order matters, because assertArrayEquals compares the requested array position by
     * position.
     */
    private static final String[] PERMS = {Manifest.permission.GET_PACKAGE_SIZE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One result per entry of PERMS, in the same order, since a permission result pairs each name
     * with the result at its index.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
            PackageManager.PERMISSION_GRANTED};

    @Test
    public void sendAsksThenOpensAppsOnceGranted() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Ui.tap(home.findViewById(R.id.button_send));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(125, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);
        // Robolectric records the permission request as a started activity with this action, so
        // this reads it off the queue of started activities.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());

        // The permissions are granted in the shadow application as well, so any permission check
        // made after the callback sees the same answer as the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        home.onRequestPermissionsResult(125, PERMS, GRANTED);
        Ui.started(home, ShareApp.class);
        assertEquals("CODE", PrefUtil.getString(home, "KEY_RECEIVER", null));
    }

    @Test
    public void aNeverAskAgainDenialShowsTheSettingsDialog() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Ui.tap(home.findViewById(R.id.button_send));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.GET_PACKAGE_SIZE, true);
        home.onRequestPermissionsResult(125, new String[]{Manifest.permission.GET_PACKAGE_SIZE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // This denial covers only the permission that still has a rationale to show, and the test
        // expects it to be treated as an ordinary refusal.
        assertNull("an ordinary denial shows nothing", ShadowAlertDialog.getLatestAlertDialog());

        // Now every permission is denied, and two of them have no rationale flag; the test expects
        // this to be read as a never-ask-again denial and to show the dialog.
        home.onRequestPermissionsResult(125, PERMS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Ui.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is a package URI naming the app's own package, so Settings opens on this app's
        // details page.
        assertEquals("package:mivotro.shareapp.cloud", settings.getDataString());
    }
}
