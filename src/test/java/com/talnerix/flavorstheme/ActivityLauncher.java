/*
 * Plays a scripted session of the main screen under Robolectric and prints what is visible after
 * each step. main passes the command-line arguments in the launcher.steps property and runs launch
 * through JUnitCore. launch opens MainActivity, carries out each step through Host and then calls
 * report. report handles any activities that were started, keeping the screens stack in step with
 * opened and finished activities. It then prints the top screen's views, any showing dialog, and
 * any new toast, tagged log line or notification. The toast, notifications and logs fields
 * remember what was already printed, so each item is reported once.
 */
package com.talnerix.flavorstheme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.talnerix.flavorstheme.screens.main.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Starts MainActivity under Robolectric against the config service at ws_base_url, plays the steps
 * given as arguments and prints what a person would see after each (README.md). Surefire skips it
 * by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncher {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The screens started, the one on top first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * The toast printed last. It is compared by identity, so a new toast with the same text is
     * still printed.
     */
    private Toast toast;
    /**
     * How many notifications have been reported. Any change in the posted count prints the newest
     * title.
     */
    private int notifications;
    /**
     * Index into ShadowLog's list of the first entry not yet examined, so each log line is checked
     * once across all reports.
     */
    private int logs;

    /**
     * Needs at least one opened screen: peek on an empty deque returns null and get() would then
     * throw.
     */
    private Activity screen() {
        return screens.peek().get();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void launch() throws Exception {
        Host.setInputMethod("com.android.inputmethod.latin/.LatinIME"); // a phone always has one
        open(new Intent(app, MainActivity.class));
        report("start");
        // Steps are split on runs of whitespace. With no arguments the property is "", which
        // splits into one empty string that the next line skips.
        for (String step : System.getProperty("launcher.steps").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            // The text after the first colon, or the whole step when there is none, because
            // indexOf gives -1 and substring(0) keeps everything. For example "tap:btn_apply"
            // gives "btn_apply" and "back" gives "back".
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("tap:")) {
                // A showing dialog is searched first so that its button wins over a view with the
                // same id on the screen beneath it.
                View view = Host.dialog() == null ? null : Host.find(Host.dialog().getWindow().getDecorView(), arg);
                if (view == null) view = Host.find(screen().getWindow().getDecorView(), arg);
                if (view == null) throw new IllegalArgumentException("no view #" + arg + " is shown");
                Host.tap(view);
            } else if (step.equals("back")) {
                if (Host.dialog() != null) Host.dialog().onBackPressed();
                else screen().onBackPressed();
            } else if (step.equals("notification")) {
                // Fires the content intent of the most recently posted notification. With none
                // posted, the index is -1 and get throws.
                notifications().get(notifications().size() - 1).contentIntent.send();
            } else if (step.startsWith("install:")) {
                Host.install(arg);
            } else if (step.startsWith("ime:")) {
                Host.setInputMethod(arg);
            } else if (step.startsWith("wait:")) {
                Host.settle(Long.parseLong(arg));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            report(step);
        }
    }

    /** Starts an activity of this app on top, pausing the one below. */
    private void open(Intent intent) throws Exception {
        // A screen that is already finishing is not paused here; report pops it instead.
        if (!screens.isEmpty() && !screen().isFinishing()) screens.peek().pause().stop();
        // The class is loaded from the intent's component name, and setup takes it through create,
        // start and resume.
        screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        Host.show(screens.peek());
        Host.settle(500);
    }

    private void report(String step) throws Exception {
        Host.settle(500);
        System.out.println("== after " + step);
        // Drains every start recorded so far. Starts in other packages, such as store links, are
        // only printed, while activities of this package are opened on top.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + (started.getComponent() != null ? started.getComponent().getClassName() : started.getAction())
                    + (started.getData() != null ? " " + started.getData() : "") + (started.getExtras() != null ? " " + started.getExtras() : ""));
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) open(started);
        }
        // Pops finished screens but keeps the last one, so screen() never peeks an empty stack.
        // The uncovered screen is restarted unless it is finishing too, in which case the next
        // pass pops it.
        while (screen().isFinishing() && screens.size() > 1) {
            System.out.println("finished: " + screens.pop().get().getClass().getSimpleName());
            if (!screen().isFinishing()) screens.peek().restart().resume();
            Host.show(screens.peek());
            Host.settle(500);
        }
        System.out.println("screen: " + screen().getClass().getSimpleName() + (screen().isFinishing() ? " (finished)" : ""));
        print(screen().findViewById(android.R.id.content), "  ");
        Dialog dialog = Host.dialog();
        if (dialog != null) print(dialog.findViewById(android.R.id.content), "  dialog: ");
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The interstitials shown and the analytics events sent.
        for (List<ShadowLog.LogItem> log = ShadowLog.getLogs(); logs < log.size(); logs++) {
            // matches needs the whole tag to equal one of the two names.
            if (log.get(logs).tag.matches("interstialTest|GAE")) System.out.println("log: " + log.get(logs).msg);
        }
        if (notifications().size() != notifications) {
            notifications = notifications().size();
            System.out.println("notification: " + notifications().get(notifications - 1).extras.getCharSequence(Notification.EXTRA_TITLE));
        }
    }

    /** The shown views that have an id of this app, a text or an image. */
    private void print(View view, String indent) {
        if (view == null || !view.isShown()) return;
        String line = "";
        // Resource ids of an app's own package have 0x7f as their top byte, so ids from the
        // framework, such as android.R.id.content, print no name.
        if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) line += " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) line += " \"" + ((TextView) view).getText() + "\"";
        // Only layered drawables are checked, because Host.darkened casts the drawable to
        // LayerDrawable.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof LayerDrawable) {
            line += Host.darkened((ImageView) view) ? " [image, darkened]" : " [image]";
        }
        if (view instanceof ViewFlipper && ((ViewFlipper) view).getChildCount() > 0) {
            ViewFlipper flipper = (ViewFlipper) view;
            // getDisplayedChild counts from zero; the second of three children prints "showing 2
            // of 3".
            line += " showing " + (flipper.getDisplayedChild() + 1) + " of " + flipper.getChildCount() + (flipper.isFlipping() ? ", flipping" : "");
        }
        if (!line.isEmpty()) System.out.println(indent + view.getClass().getSimpleName() + line);
        // Children are printed one level deeper even when this view printed no line.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Joined with spaces here and split again on whitespace in launch.
        System.setProperty("launcher.steps", String.join(" ", args));
        // JUnitCore.main runs the one test and then exits the JVM with the result.
        JUnitCore.main(ActivityLauncher.class.getName());
    }
}
