/*
 * Covers the apply button when the mother app is a keyboard. Host.install and Host.setInputMethod
 * set up the phone before startMain. If the keyboard is installed and current, the theme intent
 * goes out at once. If it is installed but not current, an activation dialog appears and the theme
 * waits until the input method setting names the keyboard. If it is missing, a download dialog
 * opens the store page, but only while a network is active.
 */
package com.talnerix.flavorstheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.talnerix.flavorstheme.screens.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The keyboard variants, here Keyboard Plus (the tests' build of mother_packagename). */
public class ApplyTest extends AppTest {

    private static final String KEYBOARD = "com.talnerix.keyboardplus";

    private Dialog applyAndGetDialog(MainActivity main) throws Exception {
        main.findViewById(R.id.btn_apply).performClick();
        Host.waitUntil(() -> Host.dialog() != null);
        return Host.dialog();
    }

    /**
     * The theme intent must target the keyboard package and carry the theme id, name and installed
     * flag.
     */
    private static void assertThemeApplied(Intent intent) {
        assertEquals(KEYBOARD, intent.getComponent().getPackageName());
        assertEquals("led", intent.getStringExtra("themeId"));
        assertTrue(intent.getBooleanExtra("installed", false));
        assertEquals("LED", intent.getStringExtra("theme_name"));
    }

    @Test
    public void installedAndCurrentKeyboardGetsTheTheme() throws Exception {
        Host.install(KEYBOARD);
        // Input method ids take the form package/class, so this makes the keyboard the current
        // one.
        Host.setInputMethod(KEYBOARD + "/.Ime");
        startMain().get().findViewById(R.id.btn_apply).performClick();
        assertThemeApplied(Host.nextStarted());
    }

    @Test
    public void installedKeyboardIsActivatedFirstAndTheThemeWaitsForTheSwitch() throws Exception {
        Host.install(KEYBOARD);
        MainActivity main = startMain().get();
        Dialog dialog = applyAndGetDialog(main);
        assertEquals(main.getText(R.string.activate_app_keyboard_description),
                ((TextView) dialog.findViewById(R.id.tvDescription)).getText());

        dialog.findViewById(R.id.btnDownload).performClick();
        // For 1.6 s after the dialog button nothing starts: the theme waits for the switch.
        Host.settle(1600);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Host.setInputMethod(KEYBOARD + "/.Ime");
        Host.settle(600);
        // nextStarted waits up to 10 s for the theme intent that the switch triggers.
        assertThemeApplied(Host.nextStarted());
    }

    @Test
    public void missingKeyboardIsOfferedForDownloadButNotOffline() throws Exception {
        MainActivity main = startMain().get();
        Dialog dialog = applyAndGetDialog(main);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // No active network counts as offline. The click then only shows the no-internet toast and
        // leaves the dialog up.
        shadowOf(network).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.btnDownload).performClick();
        assertEquals(main.getString(R.string.noIntenertMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Restores the network info saved before going offline.
        shadowOf(network).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.btnDownload).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + KEYBOARD, Host.nextStarted().getDataString());
    }
}
