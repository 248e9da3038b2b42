/*
 * Drives the whole app under Robolectric from command-line steps and records what each screen
 * shows. main hands the steps to the test through a system property. run launches the launcher
 * activity, then applies each step to the top of a stack of activity controllers. After every
 * step, settle runs the main looper and copies what the system would do, pushing activities the
 * app starts and popping ones that finish. show then prints the visible texts and saves a numbered
 * screenshot. These methods share the stack, the screenshot counter and the second phone's
 * activity.
 */
package mivotro.shareapp.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import mivotro.shareapp.cloud.wifi2.ui.transfer.ReceiveActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, under Robolectric, then plays the steps given as arguments, the way a user
 * would (the steps are one argument, separated by commas): "click:X" taps the view whose id name, text or content description is X ("X#n" the n-th of them), "type:X=text" types into the view with id name X,
 * "back" presses back, "wait" waits two seconds, "relaunch" starts the app again from the launcher,
 * "file:path" puts a small picture at that path of external storage, "other" starts a second phone waiting on the
 * Receive screen, and "other:click:X" taps there,
 * "grant" and "deny" answer the last permission request. After the start and each step it prints
 * the texts on screen and writes target/screens/NN.png. Activities that the app starts are started in turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Activities the app has started, newest at the front. push, peek and pop all work on the
     * front, so peek is the screen the next step acts on; start has paused and stopped every entry
     * below the top.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Number of the next screenshot. show uses it and then increments it, giving 00.png, 01.png
     * and so on through the whole run, relaunches included.
     */
    private int screen;
    /**
     * The second phone's Receive screen, built only by the step "other". It is kept off the stack,
     * so settle never moves or finishes it, and show prints it whenever it is set.
     */
    private ActivityController<ReceiveActivity> other;

    /**
     * Joins the arguments with commas, runs this class through JUnit, prints the trace of each
     * failure and exits with 0 on success and 1 otherwise. Since run splits on commas again,
     * separate arguments and a single comma list give the same steps.
     */
    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader: the steps reach it as a system property.
        System.setProperty("steps", String.join(",", args));
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * An empty steps property and empty pieces between commas are skipped, so with no steps the
     * app is only launched and shown once. Every step but relaunch is followed by settle and show;
     * relaunch's own launch already does both.
     */
    @Test
    public void run() throws Exception {
        launch();
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("== " + step);
            // The top activity is read once, before the step runs, and every branch below acts on
            // it or on a window it owns.
            Activity top = stack.peek().get();
            if (step.equals("other")) {
                // The second phone is built and set up directly with a name extra, outside the
                // stack and without going through settle.
                other = Robolectric.buildActivity(ReceiveActivity.class, new Intent().putExtra("name", "Other phone"))
                        .setup();
            } else if (step.startsWith("other:")) {
                // indexOf starting at index 6 skips the colon of "other:", so "other:click:Send"
                // has the target Send. The search covers only the second phone's window, never a
                // dialog.
                tap(other.get().getWindow().getDecorView(), step.substring(step.indexOf(':', 6) + 1));
            } else if (step.startsWith("file:")) {
                // The path after "file:" is relative to external storage; missing parent folders
                // are created first.
                File file = new File(Environment.getExternalStorageDirectory(), step.substring(5));
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                    picture.eraseColor(0xFFFF8F00);
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else if (step.equals("grant") || step.equals("deny")) {
                ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
                // A new int array is all zeros, which equals PERMISSION_GRANTED, so grant needs no
                // fill and instead grants the permissions in the shadow application so later
                // checks agree. deny sets every slot to PERMISSION_DENIED.
                int[] results = new int[request.requestedPermissions.length];
                if (step.equals("grant")) {
                    shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
                } else {
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                // The answer reaches the top activity with the request's own code and permission
                // list, as the system would deliver it.
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            } else if (step.equals("wait")) {
                // Real time passes here, which gives background threads time to finish; the looper
                // is only advanced by the settle that follows.
                Thread.sleep(2000);
            } else if (step.equals("back")) {
                top.onBackPressed();
            } else if (step.equals("relaunch")) {
                // The top was running, so it is paused and stopped before destroy; start had
                // already stopped every entry below it, so destroy alone ends those.
                stack.pop().pause().stop().destroy();
                while (!stack.isEmpty()) {
                    stack.pop().destroy();
                }
                launch();
                continue;
            } else if (step.startsWith("type:")) {
                // split with a limit of 2 keeps further equals signs in the text: "type:query=a=b"
                // puts a=b into the view with id name query.
                String[] parts = step.substring(5).split("=", 2);
                ((TextView) find(top.getWindow().getDecorView(), parts[0])).setText(parts[1]);
            } else {
                // Any other step is a tap on what follows the first colon; with no colon, indexOf
                // gives -1 and the whole step is the target, so "click:OK" and "OK" tap the same
                // view.
                String target = step.substring(step.indexOf(':') + 1);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A showing dialog is searched first, and the activity window is used only when
                // the dialog has no match.
                View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), target) : null;
                tap(view != null ? view : top.getWindow().getDecorView(), target);
            }
            settle();
            show();
        }
    }

    /**
     * Throws when nothing matches. If the view sits inside an AdapterView at any depth, the item
     * click for the row directly under that list is fired instead of a view click. Otherwise the
     * click goes to the nearest ancestor with a click listener, or to the root when none has one.
     */
    private static void tap(View root, String target) {
        View view = find(root, target);
        if (view == null) {
            throw new AssertionError("No view " + target + " on screen");
        }
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                // The row passed here is the list's direct child, which is the view
                // getPositionForView resolves to a position.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // A tap lands on the nearest view that listens for it.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Starts the activity named by the app's launcher intent, as a home screen would, and then
     * settles and shows it like any step.
     */
    private void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(intent);
        settle();
        show();
    }

    /**
     * Loads the activity class from the intent's component name, so the intent must be explicit;
     * settle passes only intents whose component is in the app's own package. setup creates,
     * starts and resumes the new activity after the one it covers has stopped.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The screen it covers is stopped, as the system does.
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs the main looper, starts the app's activities that were started, and drops the finished ones. */
    private void settle() throws Exception {
        // Runs twenty rounds. Each round sleeps 50 ms of real time for background threads, then
        // runs 500 ms of looper time. A round handles at most one event, a started activity or a
        // finishing top, and then moves on to the next round.
        for (int round = 0; round < 20; round++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Activity top = stack.peek().get();
            // Reading the next started activity also takes it off the queue, so each intent is
            // handled once.
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null
                        && next.getComponent().getPackageName().equals(top.getPackageName())) {
                    System.out.println("-> " + next.getComponent().getShortClassName());
                    start(next);
                } else {
                    System.out.println("-> intent " + next + " " + next.getExtras());
                }
                continue;
            }
            // The bottom activity is never popped, even when it finishes, so a top always remains
            // for the next step.
            if (top.isFinishing() && stack.size() > 1) {
                stack.pop().pause().stop().destroy();
                // The screen below was stopped by start, so it is restarted before it receives the
                // result and resumed after, in the order the system uses.
                Activity back = stack.peek().restart().get();
                System.out.println("<- back to " + back.getClass().getSimpleName());
                try {
                    // receiveResult throws when the finished activity was not started for a result
                    // from this one; the catch lets a plain back go on the same way.
                    shadowOf(back).receiveResult(top.getIntent(), shadowOf(top).getResultCode(),
                            shadowOf(top).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // Not started for a result.
                }
                stack.peek().resume();
            }
        }
    }

    /** The view whose id name, text or content description is the target; "X#n" is the n-th of them. */
    private static View find(View root, String target) {
        // Returns the n-th match in depth-first order, each view before its children. For example,
        // "OK#2" sets n to 2 and the target to OK, and gives null when fewer than two views match.
        // A target where the last # is not followed by digits only is used whole.
        int n = 1;
        if (target.matches(".+#\\d+")) {
            n = Integer.parseInt(target.substring(target.lastIndexOf('#') + 1));
            target = target.substring(0, target.lastIndexOf('#'));
        }
        List<View> found = new ArrayList<>();
        collect(root, target, found);
        return found.size() >= n ? found.get(n - 1) : null;
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children. A view matches by its
     * id's entry name, by its text when it is a TextView, or by its content description, and is
     * added once even when more than one applies.
     */
    private static void collect(View view, String target, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).equals(target)
                || view instanceof TextView && target.equals(String.valueOf(((TextView) view).getText()))
                || target.equals(String.valueOf(view.getContentDescription()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), target, found);
            }
        }
    }

    /**
     * Prints the top activity's class and title and its visible texts, then those of a showing
     * dialog and of the second phone. It then draws only the activity's decor view, at its current
     * size, into a bitmap and saves it as the next numbered PNG under target/screens. NATIVE
     * graphics mode is what makes draw produce real pixels.
     */
    private void show() throws Exception {
        Activity top = stack.peek().get();
        System.out.println("[" + top.getClass().getSimpleName() + "] " + top.getTitle());
        View root = top.getWindow().getDecorView();
        print(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println(" dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (other != null) {
            System.out.println(" other phone:");
            print(other.get().getWindow().getDecorView(), "  ");
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File(dir, String.format("%02d.png", screen++));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(" screen: " + png);
    }

    /**
     * Texts are printed as a flat list with one indent, each prefixed with its id's entry name
     * when the view has an id. Empty TextViews and views that are not VISIBLE, with all their
     * children, are left out.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(indent + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
