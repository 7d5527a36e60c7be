package com.talnerix.flavorstheme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.talnerix.flavorstheme.screens.main.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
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
 * Starts MainActivity under Robolectric, as a phone would, against the config service at
 * ws_base_url, then plays the steps given as arguments and prints what a person would see after
 * each one (see README.md):
 *   mvn -B -q test-compile exec:java -Dmother=... -Dexec.args="tap:btn_apply back wait:2000"
 * Surefire skips it by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncher {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The screens started, the one on top last; a finished one goes and the one below resumes. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Activity screen;
    private Toast toast;
    private int notifications;
    private int logs;

    @Test
    public void launch() throws Exception {
        // A phone always has an input method.
        Host.setInputMethod("com.android.inputmethod.latin/.LatinIME");
        screens.push(Robolectric.buildActivity(MainActivity.class).setup());
        screen = Host.show(screens.peek());
        report("start");
        for (String step : System.getProperty("launcher.steps").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("tap:")) {
                View view = Host.dialog() == null ? null : Host.find(Host.dialog().getWindow().getDecorView(), arg);
                if (view == null) view = Host.find(screen.getWindow().getDecorView(), arg);
                if (view == null) throw new IllegalArgumentException("no view #" + arg + " is shown");
                Host.tap(view);
            } else if (step.equals("back")) {
                if (Host.dialog() != null) Host.dialog().onBackPressed();
                else screen.onBackPressed();
            } else if (step.equals("notification")) {
                List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
                all.get(all.size() - 1).contentIntent.send();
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

    private void report(String step) throws Exception {
        Host.settle(500);
        System.out.println("== after " + step);
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started: " + (started.getComponent() != null ? started.getComponent().getClassName() : started.getAction())
                    + (started.getData() != null ? " " + started.getData() : "")
                    + (started.getExtras() != null ? " " + started.getExtras() : ""));
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                if (!screen.isFinishing()) screens.peek().pause().stop();
                screens.push(Robolectric.buildActivity(type, started).setup());
                screen = Host.show(screens.peek());
                Host.settle(500);
            }
        }
        while (screen.isFinishing() && screens.size() > 1) {
            System.out.println("finished: " + screens.pop().get().getClass().getSimpleName());
            if (!screens.peek().get().isFinishing()) screens.peek().restart().resume();
            screen = Host.show(screens.peek());
            Host.settle(500);
        }
        System.out.println("screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
        print(screen.findViewById(android.R.id.content), "  ");
        Dialog dialog = Host.dialog();
        if (dialog != null) {
            System.out.println("dialog:");
            print(dialog.findViewById(android.R.id.content), "  ");
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> log = ShadowLog.getLogs();
        for (; logs < log.size(); logs++) {
            // The interstitials shown and the analytics events sent.
            if (log.get(logs).tag.equals("interstialTest") || log.get(logs).tag.equals("GAE")) {
                System.out.println("log: " + log.get(logs).msg);
            }
        }
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
        if (all.size() != notifications) {
            notifications = all.size();
            System.out.println("notification: " + all.get(notifications - 1).extras.getCharSequence(Notification.EXTRA_TITLE));
        }
    }

    /** The shown views that have an id of this app or a text. */
    private void print(View view, String indent) {
        if (view == null || !view.isShown()) return;
        String line = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) line += " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) line += " \"" + ((TextView) view).getText() + "\"";
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line += " [image" + (Host.darkened((ImageView) view) ? ", darkened" : "") + "]";
        }
        if (view instanceof ViewFlipper && ((ViewFlipper) view).getChildCount() > 0) {
            ViewFlipper flipper = (ViewFlipper) view;
            line += " showing " + (flipper.getDisplayedChild() + 1) + " of " + flipper.getChildCount() + (flipper.isFlipping() ? ", flipping" : "");
        }
        if (!line.equals(view.getClass().getSimpleName())) System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("launcher.steps", String.join(" ", args));
        Result result = JUnitCore.runClasses(ActivityLauncher.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
