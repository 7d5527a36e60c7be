package com.talnerix.flavorstheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.talnerix.flavorstheme.receiver.IconPackReciver;
import com.talnerix.flavorstheme.receiver.KeyboardThemeReceiver;
import com.talnerix.flavorstheme.screens.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainScreenTest extends AppTest {

    @Test
    public void startsInItsLayoutAndHidesTheSplashOnceLoaded() throws Exception {
        MainActivity main = startMain().get();
        // The apply button is visible as soon as startMain returns.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_apply).getVisibility());
        Host.waitUntil(() -> main.findViewById(R.id.rlSplash).getVisibility() == View.GONE);
    }

    @Test
    public void motherAppsFindBothReceiversByTheirActions() {
        for (Class<?> receiver : new Class<?>[] {IconPackReciver.class, KeyboardThemeReceiver.class}) {
            // Each receiver must be the first match for the action its mother app broadcasts.
            String action = receiver == IconPackReciver.class ? "com.talnerix.iconmanager.ICON_PACK" : "com.talnerix.keyboard.THEME";
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryBroadcastReceivers(new Intent(action), 0);
            assertEquals(receiver.getName(), found.get(0).activityInfo.name);
        }
    }

    @Test
    public void dashboardSortsTheServedAdsAndLogsScreenViewsAndTheFirstInstallOnce() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // The stub data gives one best entry and two get-more entries, next to the three banners
        // that startMain waits for.
        assertEquals(1, main.bestList.size());
        assertEquals(2, main.getMoreList.size());
        ViewGroup carousel = main.findViewById(R.id.containerCarousel);
        Host.waitUntil(() -> ((ViewFlipper) carousel.getChildAt(0)).getChildCount() == 3);
        View shown = carousel.getChildAt(0);

        controller.pause().resume();
        // Resuming rebuilds the carousel, and the count check shows the new flipper replaced the
        // old one instead of being added beside it.
        Host.waitUntil(() -> carousel.getChildAt(0) != shown);
        assertEquals(1, carousel.getChildCount());
        // One screen view is logged per resume, and the first install only once.
        Host.waitUntil(() -> logged("GAE", "Screens | MainActivity | ") == 2);
        assertLogged("GAE", "Screens | First install | com.fastkeyboard.led");
    }

    @Test
    public void offlineShowsNoInternetAndBestSaysSoUntilATapLoadsTheConfig() throws Exception {
        // The server is stopped before the screen starts. buildActivity is used instead of
        // startMain, which would wait for banners that never load.
        service.stop(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View noInternet = main.findViewById(R.id.noInternetLayout);
        Host.waitUntil(() -> noInternet.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_best).performClick();
        assertEquals(main.getString(R.string.noIntenertMessage), ShadowToast.getTextOfLatestToast());

        serve(new File("stubs/data"));
        // After serving again on the same port, a tap on the no-internet view hides it and reloads
        // the config.
        Host.tap(noInternet);
        assertEquals(View.GONE, noInternet.getVisibility());
        Host.waitUntil(() -> main.bestList.size() == 1);
        main.findViewById(R.id.btn_best).performClick();
        assertEquals("market://details?id=com.example.gold", Host.nextStarted().getDataString());
    }

    @Test
    public void carouselFlipsUntilTouchedAndATapOpensTheBanner() throws Exception {
        ViewGroup container = startMain().get().findViewById(R.id.containerCarousel);
        Host.waitUntil(() -> ((ViewFlipper) container.getChildAt(0)).getChildCount() == 3);
        ViewFlipper carousel = (ViewFlipper) container.getChildAt(0);
        // Advances only the looper clock by 3.1 s, with no real time passing. Child 1 showing
        // means exactly one flip happened.
        shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS);
        assertEquals(1, carousel.getDisplayedChild());

        // Tapping the shown banner stops the flipping and opens that banner's store page.
        Host.tap(carousel.getCurrentView());
        assertFalse(carousel.isFlipping());
        assertEquals("market://details?id=com.example.galaxy", Host.nextStarted().getDataString());
    }

    @Test
    public void rateOpensThisAppsStorePage() throws Exception {
        startMain().get().findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=com.fastkeyboard.led", Host.nextStarted().getDataString());
    }

    /** Dismissed after the first start, the notification does not come back on the next. */
    @Test
    public void ratingNotificationIsPostedOnceAndItsTapOpensTheRatePageOnce() throws Exception {
        startMain();
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Cancelling stands for dismissal, and the second start must post nothing new.
        manager.cancelAll();
        startMain();
        assertEquals(0, shadowOf(manager).size());

        notification.contentIntent.send();
        // The notification's intent starts MainActivity, and building the screen with that intent
        // opens this app's rate page.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Host.nextStarted()).setup();
        assertEquals("market://details?id=com.fastkeyboard.led", Host.nextStarted().getDataString());
        ViewGroup carousel = main.get().findViewById(R.id.containerCarousel);
        Host.waitUntil(() -> ((ViewFlipper) carousel.getChildAt(0)).getChildCount() == 3);
        View shown = carousel.getChildAt(0);
        main.pause().resume();
        Host.waitUntil(() -> carousel.getChildAt(0) != shown);
        Host.settle(200);
        // After another resume the rate page does not open again: nothing more was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
