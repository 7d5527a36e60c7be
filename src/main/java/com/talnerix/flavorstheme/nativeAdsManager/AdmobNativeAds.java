/*
 * Places one AdMob native express ad inside a screen's containerAds layout, keeps one shared
 * wrapper for the current Activity and records whether an ad has loaded. A caller gets the wrapper
 * from getInstance, then calls initAdmobNative with the root view and an ad unit id. That call
 * builds the ad view, starts its request and adds the view to the container. Other code can read
 * isLoaded to learn whether a load succeeded; the other callbacks only log.
 */
package com.talnerix.flavorstheme.nativeAdsManager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.talnerix.flavorstheme.R;

public class AdmobNativeAds {
    private static final String LOG_TAG = "NativeAdmob";
    /**
     * Starts false in each new wrapper and is set only by onAdLoaded. Nothing here resets it, so a
     * later failed load leaves it true.
     */
    public boolean isLoaded = false;
    private final Activity activity;
    public NativeExpressAdView mAdView;
    private LinearLayout layout;

    public static  AdmobNativeAds instance = null;

    public AdmobNativeAds(Activity act) {
        activity = act;
    }

    public void initAdmobNative(View mTopView, String idUnitAdmob) {
        // The view under containerAds must be a LinearLayout or this cast throws. A missing id
        // gives null, and addView below then fails.
        layout = (LinearLayout) mTopView.findViewById(R.id.containerAds);
        mAdView = new NativeExpressAdView(activity);
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 250));
        mAdView.setAdUnitId(idUnitAdmob);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(LOG_TAG, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d(LOG_TAG, "onAdFailedToLoad :" + i);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d(LOG_TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(LOG_TAG, "onAdOpened");

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isLoaded =true;
                Log.d(LOG_TAG, "onAdLoaded admob");
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The view enters the container before loading finishes, so isLoaded may still be false
        // here. Each call adds another view.
        layout.addView(mAdView);
    }


    /**
     * Kept while the same Activity asks. Another Activity gets a new instance built on it.
     */
    public static synchronized AdmobNativeAds getInstance(Activity mActivity) {
        // Activities are compared by reference. A new Activity gets a fresh wrapper whose isLoaded
        // is false, even if the previous wrapper had loaded an ad.
        if (instance == null || instance.activity != mActivity) {
            instance = new AdmobNativeAds(mActivity);
        }
        return instance;
    }


}
