package com.talnerix.flavorstheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.talnerix.flavorstheme.receiver.IconPackReciver;
import com.talnerix.flavorstheme.receiver.KeyboardThemeReceiver;
import com.talnerix.flavorstheme.screens.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class MainScreenTest extends AppTest {

    @Test
    public void startsInItsLayoutAndHidesTheSplashOnceLoaded() throws Exception {
        MainActivity main = startMain().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_apply).getVisibility());
        Host.waitUntil(() -> main.findViewById(R.id.rlSplash).getVisibility() == View.GONE);
        for (int id = 2130837711; id <= 2130837714; id++) {
            assertEquals("drawable", main.getResources().getResourceTypeName(id));
            assertNotNull(main.getResources().getDrawable(id));
        }
    }

    @Test
    public void motherAppsFindBothReceiversByTheirActions() {
        assertEquals(IconPackReciver.class.getName(), receiver("com.talnerix.iconmanager.ICON_PACK"));
        assertEquals(KeyboardThemeReceiver.class.getName(), receiver("com.talnerix.keyboard.THEME"));
    }

    private static String receiver(String action) {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(new Intent(action), 0);
        assertEquals(1, found.size());
        return found.get(0).activityInfo.name;
    }

    @Test
    public void dashboardSortsTheServedAdsAndLogsScreenViewsAndTheFirstInstallOnce() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        assertEquals(1, main.bestList.size());
        assertEquals(2, main.getMoreList.size());
        ViewGroup carousel = main.findViewById(R.id.containerCarousel);
        Host.waitUntil(() -> carousel.getChildCount() == 2);
        assertEquals(3, ((ViewFlipper) carousel.getChildAt(1)).getChildCount());

        controller.pause().resume();
        Host.waitUntil(() -> logged("GAE", "Screens | MainActivity | ") == 2);
        assertLogged(1, "GAE", "Screens | First install | com.fastkeyboard.led");
    }

    @Test
    public void failedCallShowsNoInternetAndATapRetries() throws Exception {
        service.stop(0);
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        View noInternet = main.findViewById(R.id.noInternetLayout);
        Host.waitUntil(() -> noInternet.getVisibility() == View.VISIBLE);

        serve(new java.io.File("stubs/data"));
        Host.tap(noInternet);
        assertEquals(View.GONE, noInternet.getVisibility());
        Host.waitUntil(() -> main.bannerList.size() == 3);
    }
}
