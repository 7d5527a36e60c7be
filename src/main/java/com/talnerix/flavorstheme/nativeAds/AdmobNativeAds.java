/*
 * Places one AdMob native express ad inside a screen's containerAds layout and keeps one shared
 * wrapper for the current Activity. A caller gets the wrapper from getInstance, then calls
 * initAdmobNative with the screen's root view and an ad unit id. That call builds the ad view,
 * sets its size, unit and listener, starts the request and adds the view to the container. The
 * listener callbacks only log each ad event.
 */
package com.talnerix.flavorstheme.nativeAds;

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
    private final Activity activity;
    public NativeExpressAdView mAdView;
    private LinearLayout layout;

    public static  AdmobNativeAds instance = null;

    public AdmobNativeAds(Activity act) {
        activity = act;
    }

    public void initAdmobNative(View mTopView, String idUnitAdmob) {
        // The view under containerAds must be a LinearLayout or this cast throws. If the id is
        // absent, findViewById returns null and addView below fails.
        layout = (LinearLayout) mTopView.findViewById(R.id.containerAds);
        mAdView = new NativeExpressAdView(activity);
        // The ad fills the parent's width and is 250 dp tall.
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
                Log.d(LOG_TAG, "onAdLoaded Admob");
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The view is added at once, while the ad is still loading. Each call builds and adds a
        // new view, so two calls put two ad views in the container.
        layout.addView(mAdView);
    }


    /**
     * Kept while the same Activity asks. Another Activity gets a new instance built on it.
     */
    public static synchronized AdmobNativeAds getInstance(Activity mActivity) {
        // Activities are compared by reference. A different Activity replaces the shared wrapper,
        // and the new wrapper has no ad view until initAdmobNative runs.
        if (instance == null || instance.activity != mActivity) {
            instance = new AdmobNativeAds(mActivity);
        }
        return instance;
    }


}
