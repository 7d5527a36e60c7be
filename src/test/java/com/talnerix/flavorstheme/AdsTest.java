/*
 * Checks when interstitial and native ads are shown and when an action waits for them. Most of the
 * evidence comes from log lines under interstialTest, plus one manager's own "ads" tag. Two tests
 * click through MainActivity against served ads.json. One drives Module_AdsManager directly, with
 * a listener that records each action run after an ad closes. The last changes themes.json to
 * check the native ad fallback.
 */
package com.talnerix.flavorstheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.talnerix.flavorstheme.screens.main.MainActivity;
import com.talnerix.flavorstheme.screens.wallpapers.WallpapersActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import module.talnerix.com.adsmanager.Module_AdsManager;
import module.talnerix.com.adsmanager.util.ListenerAds;

public class AdsTest extends AppTest {

    @Test
    public void introShowsOnceAndAnActionWaitsForItsInterstitial() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // assertLogged later requires exactly one intro message, so pausing and resuming must not
        // show the intro again.
        Host.waitUntil(() -> logged("interstialTest", "show facebook for intro") == 1);
        assertEquals(View.GONE, main.findViewById(R.id.rlSplash).getVisibility());
        controller.pause().resume();
        Host.settle(300);
        assertLogged("interstialTest", "show facebook for intro");

        main.findViewById(R.id.btn_wallpapers).performClick();
        assertLogged("interstialTest", "show facebook for wallpapers");
        // The click starts nothing at once. Host.nextStarted then waits until the wallpapers
        // screen starts after the interstitial.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WallpapersActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void actionsRunAtOnceWithoutKeysOrWithoutAFlow() throws Exception {
        // Each change is served fresh with a new MainActivity. The first blanks every quoted
        // word-led or word-interstitial-led value. The second empties each line's span from its
        // first [ to its last ].
        for (String[] change : new String[][] {{"\"[a-z]+(-interstitial)?-led\"", "\"\""}, {"\\[.*\\]", "[]"}}) {
            serveChanged("ads.json", change[0], change[1]);
            MainActivity main = startMain().get();
            Host.settle(300);
            main.findViewById(R.id.btn_wallpapers).performClick();
            // Read from the activity's own shadow without waiting, so the start must happen
            // synchronously within the click.
            assertEquals(WallpapersActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Neither run showed the intro interstitial.
        assertEquals(0, logged("interstialTest", "show facebook for intro"));
    }

    @Test
    public void flowShowsItsFirstLoadedNetworkElseRunsTheActionAtOnce() throws Exception {
        List<String> closed = new ArrayList<>();
        Module_AdsManager manager = new Module_AdsManager(RuntimeEnvironment.getApplication(), new ListenerAds() {
            public void loadedAds() { }
            public void loadeFailed() { }
            public void afterAdIsClosed(String action) {
                closed.add(action);
            }
        }, true);
        manager.setLog("ads");
        manager.initInterstitialAdmobAds("admob-unit");
        // The facebook unit is empty, so that network never loads.
        manager.initInterstitialFacebookAds("");
        manager.initInterstitialAppNextAds("appnext-unit");
        Host.settle(10);

        // facebook is listed first but never loaded, so appnext, the first loaded network, is
        // shown for "apply".
        manager.setFlowAndShowAds(Arrays.asList("facebook", "appnext", "admob"), "apply");
        // The action is not run during the call; it arrives only after the ad closes, once the
        // looper runs.
        assertTrue(closed.isEmpty());
        Host.settle(10);
        assertLogged("ads", "show appnext for apply");
        assertEquals(Arrays.asList("apply"), closed);

        // A flow whose only network has no ad runs the action synchronously, without any settle.
        manager.setFlowAndShowAds(Arrays.asList("facebook"), "back");
        assertEquals(Arrays.asList("apply", "back"), closed);
    }

    @Test
    public void nativeAdShowsFacebooksTitleElseAdmobsAdAfterTwoSeconds() throws Exception {
        MainActivity main = startMain().get();
        Host.waitUntil(() -> text(main, R.id.native_ad_title).equals("Sponsored"));
        assertEquals("Install", text(main, R.id.native_ad_call_to_action));

        // Removes that text from themes.json. After a little over two seconds, the admob view
        // should replace the facebook container.
        serveChanged("themes.json", "facebook-native-led", "");
        MainActivity other = startMain().get();
        Host.settle(2100);
        assertEquals(View.GONE, other.findViewById(R.id.native_ad_container).getVisibility());
        ViewGroup admob = other.findViewById(R.id.containerAds);
        assertEquals(View.VISIBLE, admob.getVisibility());
        // The admob ad view is created with the activity as its context.
        assertSame(other, admob.getChildAt(0).getContext());
        assertEquals("Ad", ((TextView) ((NativeExpressAdView) admob.getChildAt(0)).getChildAt(0)).getText());
    }
}
