/*
 * Robolectric tests that walk the app's screens as a user would, checking the lists they fill, the
 * message they show and the intents their taps and back presses launch. Navigation is followed in
 * two steps: a click makes one screen start another, and open takes that started intent, checks
 * its target and builds the named activity from it. firstCell then waits until the list holds an
 * exact number of cells and the first cell's image has loaded over its placeholder. The expected
 * counts, titles and links come from the test data the screens load through the inherited service.
 */
package com.talnerix.flavorstheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerix.flavorstheme.screens.main.MainActivity;
import com.talnerix.flavorstheme.screens.moreThemes.MoreActivity;
import com.talnerix.flavorstheme.screens.wallpapers.WallpapersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class ScreensTest extends AppTest {

    /** The screen of type that was just started, opened as the phone would. */
    private static <T extends Activity> T open(Class<T> type) throws Exception {
        Intent started = Host.nextStarted();
        // The intent must name an explicit component, and comparing class names catches a screen
        // that launched a different activity than expected.
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Building from the started intent gives the screen the same extras and data the caller
        // put in it, as a real launch would.
        return Host.show(Robolectric.buildActivity(type, started).setup());
    }

    /** Waits for count cells and for the first one's image to replace its placeholder; returns it. */
    private static ImageView firstCell(Activity screen, int count) throws Exception {
        RecyclerView list = screen.findViewById(R.id.list);
        // The count must match exactly, so a list that shows more cells than expected never
        // satisfies this wait.
        Host.waitUntil(() -> list.getChildCount() == count);
        ImageView image = list.getChildAt(0).findViewById(R.id.image);
        // Layer 0 of the cell's LayerDrawable is a ColorDrawable until the loaded image takes its
        // place; the cast assumes every cell image holds a LayerDrawable.
        Host.waitUntil(() -> !(((LayerDrawable) image.getDrawable()).getDrawable(0) instanceof ColorDrawable));
        return image;
    }

    @Test
    public void wallpapersFillAGridAndATapDarkensTheImageThenOpensIt() throws Exception {
        startMain().get().findViewById(R.id.btn_wallpapers).performClick();
        // The wallpapers data gives three cells, and the first one is tapped below.
        ImageView image = firstCell(open(WallpapersActivity.class), 3);

        image.performClick();
        // The tap's effect is timed: the image is darkened 30 ms after the click and restored by
        // 60 ms, and only then is the wallpaper's link opened.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MILLISECONDS);
        assertTrue(Host.darkened(image));
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MILLISECONDS);
        assertFalse(Host.darkened(image));
        assertEquals("https://wallpapers.example.com/led-1", Host.nextStarted().getDataString());
    }

    @Test
    public void wallpapersSayWhenTheServiceCantBeReached() throws Exception {
        // stop(0) shuts the service down at once, so the screen's load fails and the no-internet
        // toast is expected.
        service.stop(0);
        WallpapersActivity screen = Robolectric.buildActivity(WallpapersActivity.class).setup().get();
        // Waiting for any toast to appear first keeps the check from racing the failed request.
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.noIntenertMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithoutTheMotherAppOpensMoreThemesWhoseTapOpensTheStore() throws Exception {
        MainActivity main = startMain().get();
        // Without the mother app installed, back is expected to finish the main screen and start
        // more themes.
        main.onBackPressed();
        MoreActivity more = open(MoreActivity.class);
        assertTrue(main.isFinishing());
        ImageView image = firstCell(more, 2);
        // The title sits in the same cell as the image, so it is found through the image's parent.
        assertEquals("Ocean", ((TextView) ((android.view.View) image.getParent()).findViewById(R.id.text)).getText().toString());

        image.performClick();
        // A theme tap opens its store page through a market URI built from the theme's package
        // name.
        assertEquals("market://details?id=com.example.ocean", Host.nextStarted().getDataString());
    }

    @Test
    public void backWithTheMotherAppOpensIt() throws Exception {
        // Installing the mother app's package before the main screen starts changes what back
        // does.
        Host.install("com.talnerix.keyboardplus");
        MainActivity main = startMain().get();
        main.onBackPressed();
        assertEquals("com.talnerix.keyboardplus", Host.nextStarted().getComponent().getPackageName());
        assertTrue(main.isFinishing());
    }
}
