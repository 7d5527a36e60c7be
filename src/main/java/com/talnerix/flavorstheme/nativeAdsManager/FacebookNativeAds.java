/*
 * Loads one native ad through the Facebook ads SDK and writes its title and call to action into
 * two text views of a given container once it arrives. getmInstance keeps one shared instance,
 * rebuilt whenever a different Activity asks, and initFacebookNative is then called on that
 * instance with a placement key.
 */
package com.talnerix.flavorstheme.nativeAdsManager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.talnerix.flavorstheme.R;

public class FacebookNativeAds {
    private static final String LOG_TAG = "NativeFacebook";
    private final Activity activity;
    public NativeAd nativeAd;

    public static FacebookNativeAds instance = null;

    public FacebookNativeAds(Activity act) {
        activity = act;
    }

    /**
     * Loads the ad of key; once loaded, its title and call to action show in the container's
     * native_ad_title and native_ad_call_to_action.
     */
    public void initFacebookNative(final View container, String key) {
        // onAdLoaded reads this field, not its ad argument, to get the title and the call to
        // action.
        nativeAd = new NativeAd(activity, key);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(LOG_TAG, "onError : " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(LOG_TAG, "onAdLoaded facebook");
                ((TextView) container.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdTitle());
                ((TextView) container.findViewById(R.id.native_ad_call_to_action)).setText(nativeAd.getAdCallToAction());
            }
        });
        // Loading runs asynchronously. The views stay unchanged until onAdLoaded, and an error
        // only writes a debug log line.
        nativeAd.loadAd();
    }

    /**
     * Kept while the same Activity asks. Another Activity gets a new instance built on it.
     */
    public static synchronized FacebookNativeAds getmInstance(Activity mActivity) {
        // The check compares references, so a recreated instance of the same screen, for example
        // after a rotation, also counts as another Activity.
        if (instance == null || instance.activity != mActivity) {
            instance = new FacebookNativeAds(mActivity);
        }
        return instance;
    }
}
