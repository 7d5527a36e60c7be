/*
 * Static helpers that give tests and ActivityLauncher control over the phone. Time passes in 10 ms
 * steps that advance the main looper's clock and also sleep for real, so background threads make
 * progress. Views are found by id name through reflection on R.id and tapped with real touch
 * events. Packages are made "installed" through ShadowPackageManager, and the current input method
 * is a secure setting.
 */
package com.talnerix.flavorstheme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The phone's part, for the launcher and the tests: time passing, touches, installed packages and
 * the current input method.
 */
public class Host {

    /** Lets millis of the main thread's time pass while background work (network, pool) runs. */
    public static void settle(long millis) throws InterruptedException {
        // Steps of 10 ms, so millis rounds up to a multiple of 10: 15 gives two steps, or 20 ms,
        // and 0 gives none.
        for (long passed = 0; passed < millis; passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Lets time pass, as settle does, until condition holds; fails after 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of about 10 ms make up the 10 s. idle first runs only tasks already
        // due, so a condition that is already true returns without any time passing.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            settle(10);
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * What the window manager does for a window that is up: tells it that it is visible, so that
     * views which run only then (the carousel's ViewFlipper) start.
     */
    public static <T extends Activity> T show(ActivityController<T> controller) {
        // Marks the window visible and then runs whatever that posted.
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The next activity started, waiting for it. */
    public static Intent nextStarted() throws Exception {
        // A one-element array lets the lambda hand back the intent it polled, since a captured
        // local must be effectively final.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The showing dialog on top, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, so this returns null once it is dismissed, even if
        // an older dialog is still showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The first shown view under root with the id of that name, or null. */
    public static View find(View root, String idName) throws ReflectiveOperationException {
        // An unknown id name throws NoSuchFieldException instead of returning null.
        return find(root, R.id.class.getField(idName).getInt(null));
    }

    private static View find(View view, int id) {
        // Skips a hidden view and its whole subtree. The search is depth-first, in child order,
        // and returns the first match.
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger's tap: down and up in the middle of the view, then the click it posts. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Touch coordinates are relative to the view, so its centre is half its width and height.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click is posted when the up event is handled, so the looper must run for it to
        // happen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the image is tinted: Ion's drawable passes a colour filter on to its layers. */
    public static boolean darkened(ImageView image) {
        LayerDrawable layers = (LayerDrawable) image.getDrawable();
        for (int i = 0; i < layers.getNumberOfLayers(); i++) {
            // One layer with a colour filter is enough to count as darkened.
            if (layers.getDrawable(i).getColorFilter() != null) return true;
        }
        return false;
    }

    /** Installs a package with a launcher activity, so that it has a launch intent. */
    public static void install(String packageName) {
        // The activity is named package + ".MainActivity", which IconManagerTest expects in the
        // launch intent.
        ComponentName activity = new ComponentName(packageName, packageName + ".MainActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter is what the package manager resolves when asked for a package's
        // launch intent.
        packages.addIntentFilterForActivity(activity, launcher);
    }

    /**
     * id takes the form package/class, for example com.talnerix.keyboardplus/.Ime.
     */
    public static void setInputMethod(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }
}
