/*
 * Covers the apply button when the mother app is the icon manager. When that app is installed, its
 * launcher activity starts with the theme extras and the main screen finishes. When it is missing,
 * a dialog appears, and each of its buttons logs an analytics line under GAE. Cancel only closes
 * the dialog, while download also opens the store page.
 */
package com.talnerix.flavorstheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.talnerix.flavorstheme.screens.main.MainActivity;

import org.junit.Test;

/** Runs in its own Surefire run, on the icon manager's build of mother_packagename. */
public class IconManagerTest extends AppTest {

    private static final String ICON_MANAGER = "com.talnerix.iconmanager.android";

    @Test
    public void installedIconManagerOpensWithTheThemeAndThisScreenFinishes() throws Exception {
        Host.install(ICON_MANAGER);
        MainActivity main = startMain().get();
        main.findViewById(R.id.btn_apply).performClick();
        Intent intent = Host.nextStarted();
        assertEquals(ICON_MANAGER + ".MainActivity", intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("apply_theme", false));
        assertEquals("LED Keyboard Theme", intent.getStringExtra("theme_name"));
        assertEquals("com.fastkeyboard.led", intent.getStringExtra("theme_packageName"));
        // Checked only after the start arrives, because the screen finishes along with it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void missingIconManagerIsOfferedForDownload() throws Exception {
        MainActivity main = startMain().get();
        main.findViewById(R.id.btn_apply).performClick();
        Host.waitUntil(() -> Host.dialog() != null);
        Dialog dialog = Host.dialog();
        dialog.findViewById(R.id.buttonCancel).performClick();
        assertFalse(dialog.isShowing());
        assertLogged("GAE", "Clicks | Pop-up  \"One more step...\" | Button :  \"No thanks\"");

        main.findViewById(R.id.btn_apply).performClick();
        // A second click builds a new dialog. Waiting for one other than the dismissed dialog
        // keeps the test from using the old one.
        Host.waitUntil(() -> Host.dialog() != dialog && Host.dialog() != null);
        Host.dialog().findViewById(R.id.buttonDownload).performClick();
        assertEquals("market://details?id=" + ICON_MANAGER, Host.nextStarted().getDataString());
        // Download logs two events: the mother download and the button click.
        assertLogged("GAE", "Mother downloads | Pop-up  \"One more step...\" | tap on pop-up button");
        assertLogged("GAE", "Clicks | Pop-up  \"One more step...\" | Button :  \"Download Icon Pack\"");
    }
}
