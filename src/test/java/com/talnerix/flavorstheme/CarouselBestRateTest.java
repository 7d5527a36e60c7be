package com.talnerix.flavorstheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.talnerix.flavorstheme.screens.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CarouselBestRateTest extends AppTest {

    @Test
    public void carouselFlipsUntilTouchedAndATapOpensTheBanner() throws Exception {
        MainActivity main = startMain().get();
        ViewGroup container = main.findViewById(R.id.containerCarousel);
        Host.waitUntil(() -> container.getChildCount() == 2);
        ViewFlipper carousel = (ViewFlipper) container.getChildAt(1);
        shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS);
        assertEquals(1, carousel.getDisplayedChild());

        Host.tap(carousel.getCurrentView());
        assertFalse(carousel.isFlipping());
        assertEquals("market://details?id=com.example.galaxy", Host.nextStarted().getDataString());
    }

    @Test
    public void bestThemeSaysNoInternetBeforeAConfigAndOpensTheBestAdAfter() throws Exception {
        service.stop(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_best).performClick();
        assertEquals(main.getString(R.string.noIntenertMessage), ShadowToast.getTextOfLatestToast());

        serve(new File("stubs/data"));
        main.findViewById(R.id.noInternetLayout).performClick();
        Host.waitUntil(() -> main.bestList.size() == 1);
        main.findViewById(R.id.btn_best).performClick();
        assertEquals("market://details?id=com.example.gold", Host.nextStarted().getDataString());
    }

    @Test
    public void rateOpensThisAppsStorePage() throws Exception {
        MainActivity main = startMain().get();
        main.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=com.fastkeyboard.led", Host.nextStarted().getDataString());
    }

    @Test
    public void ratingNotificationIsPostedOnceAndItsTapOpensTheRatePageOnce() throws Exception {
        startMain();
        startMain();
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());

        Notification notification = notifications.getAllNotifications().get(0);
        notification.contentIntent.send();
        Intent tapped = Host.nextStarted();
        assertEquals("yes", tapped.getStringExtra("tapOnRatingNotification"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tapped).setup();
        assertEquals("market://details?id=com.fastkeyboard.led", Host.nextStarted().getDataString());

        ViewGroup carousel = main.get().findViewById(R.id.containerCarousel);
        Host.waitUntil(() -> carousel.getChildCount() == 2);
        main.pause().resume();
        Host.waitUntil(() -> carousel.getChildCount() == 3);
        Host.settle(200);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
