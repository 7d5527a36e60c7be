/*
 * Base for the screen tests. Before each test it marks a keyboard as current and starts
 * ConfigService on port 8089 for the stubs/data directory. After each test it stops whichever
 * server is current. serveChanged replaces the server with one serving edited copies of the stub
 * files. startMain builds and shows MainActivity and waits for its config. logged and assertLogged
 * count ShadowLog messages.
 */
package com.talnerix.flavorstheme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talnerix.flavorstheme.screens.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import configservice.ConfigService;

/** Each test runs against the config service stand-in, serving stubs/data unless it says otherwise. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The running server. serve swaps it, and stopService stops the latest one.
     */
    protected HttpServer service;

    @Before
    public void startService() throws IOException {
        Host.setInputMethod("com.android.inputmethod.latin/.LatinIME");
        serve(new File("stubs/data"));
    }

    @After
    public void stopService() {
        service.stop(0);
    }

    protected void serve(File data) throws IOException {
        // The old server is stopped first because the new one binds the same port.
        if (service != null) service.stop(0);
        service = ConfigService.start(data, 8089);
    }

    /** Serves the shipped data with what matches regex in file (themes.json or ads.json) replaced. */
    protected void serveChanged(String file, String regex, String replacement) throws IOException {
        // The copies go in a subdirectory named com.fastkeyboard.led, like the stub directory, and
        // the parent is served. For example, serveChanged("themes.json", "facebook-native-led",
        // "") serves themes.json without that text and ads.json unchanged.
        Path dir = Files.createDirectories(Files.createTempDirectory("data").resolve("com.fastkeyboard.led"));
        for (String name : new String[] {"themes.json", "ads.json"}) {
            String json = new String(Files.readAllBytes(new File("stubs/data/com.fastkeyboard.led", name).toPath()));
            // replaceAll reads regex as a Java regular expression, and $ and \ in replacement are
            // special.
            Files.write(dir.resolve(name), (name.equals(file) ? json.replaceAll(regex, replacement) : json).getBytes());
        }
        serve(dir.getParent().toFile());
    }

    /** Starts the main screen and waits until its theme config has been sorted. */
    protected ActivityController<MainActivity> startMain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.show(main);
        // Three banners means the served themes config has been loaded. waitUntil fails after 10
        // s.
        Host.waitUntil(() -> main.get().bannerList.size() == 3);
        return main;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** How many messages under tag equal message. */
    protected static long logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
    }

    protected static void assertLogged(String tag, String message) {
        // Fails when the message is missing and also when it was logged more than once.
        assertEquals(message, 1, logged(tag, message));
    }
}
