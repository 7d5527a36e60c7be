/*
 * Keeps one interstitial per ad network; each init method creates its network's ad and starts the
 * first load, and the ads are chosen at show time. Load results from every network go to the same
 * ListenerAds.loadedAds or loadeFailed, so the listener cannot tell which network reported.
 * setFlowAndShowAds stores the caller's action before showing an ad. Whichever network later
 * closes its ad reloads it and hands that stored action to afterAdIsClosed. The same path runs at
 * once when nothing in the flow is loaded.
 */
package module.talnerix.com.adsmanager;

import android.content.Context;
import android.util.Log;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import module.talnerix.com.adsmanager.util.Action;
import module.talnerix.com.adsmanager.util.AddsConstants;
import module.talnerix.com.adsmanager.util.ListenerAds;
import module.talnerix.com.adsmanager.util.ListenerLogs;

/**
 * Interstitials of AdMob, Facebook and AppNext. setFlowAndShowAds shows the first loaded one in
 * the flow's order; its action reaches ListenerAds.afterAdIsClosed when the ad closes, and a
 * closed interstitial loads again.
 */
public class Module_AdsManager implements ListenerLogs {

    private final Context context;
    private final ListenerAds listener;
    private final boolean logs;
    private String logTag = "Module_AdsManager";
    /**
     * Starts as Action.NONE and holds the action of the last setFlowAndShowAds call until the next
     * call replaces it.
     */
    private String action = Action.NONE;
    /**
     * Each interstitial stays null until its init method runs. isLoaded treats null as not loaded,
     * so a network that was never initialised is skipped in any flow.
     */
    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private Interstitial appnextInterstitial;

    public Module_AdsManager(Context context, ListenerAds listener, boolean logs) {
        this.context = context;
        this.listener = listener;
        this.logs = logs;
    }

    public void setLog(String logTag) {
        this.logTag = logTag;
    }

    public boolean isAdLoaded() {
        return isLoaded(AddsConstants.ADMOB) || isLoaded(AddsConstants.FACEBOOK) || isLoaded(AddsConstants.APPNEXT);
    }

    private boolean isLoaded(String network) {
        // Names must equal the AddsConstants values exactly. An unknown name, such as a network
        // this class does not handle, is never counted as loaded.
        switch (network) {
            case AddsConstants.ADMOB:    return admobInterstitial != null && admobInterstitial.isLoaded();
            case AddsConstants.FACEBOOK: return facebookInterstitial != null && facebookInterstitial.isAdLoaded();
            case AddsConstants.APPNEXT:  return appnextInterstitial != null && appnextInterstitial.isAdLoaded();
            default:                     return false;
        }
    }

    /**
     * Shows the first network of flow that has an ad loaded. With none, the action runs at once.
     */
    public void setFlowAndShowAds(List<String> flow, String action) {
        // The action is stored first because the close callbacks, which arrive later and get no
        // action argument, read it from this field.
        this.action = action;
        // Example: a flow of FACEBOOK then ADMOB with only the AdMob ad loaded skips Facebook and
        // shows AdMob. Only the first loaded network in the flow is shown.
        for (String network : flow) {
            if (isLoaded(network)) {
                logs("show " + network + " for " + action);
                switch (network) {
                    case AddsConstants.ADMOB:    admobInterstitial.show(); break;
                    case AddsConstants.FACEBOOK: facebookInterstitial.show(); break;
                    // Only APPNEXT can reach the default branch, because isLoaded returned true
                    // and it returns false for any name outside the three constants.
                    default:                     appnextInterstitial.showAd(); break;
                }
                return;
            }
        }
        logs("no ad loaded in flow " + flow);
        // With an empty flow, or no loaded network in it, the listener gets the action straight
        // away, as if an ad had just closed.
        isClosedAd();
    }

    public void initInterstitialAdmobAds(String key) {
        admobInterstitial = new InterstitialAd(context);
        admobInterstitial.setAdUnitId(key);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded(AddsConstants.ADMOB);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                failed(AddsConstants.ADMOB, "error code " + errorCode);
            }

            @Override
            public void onAdClosed() {
                // The next ad starts loading before the listener is told, so a new ad is already
                // on its way while the caller continues. The same order holds in the Facebook and
                // AppNext close callbacks.
                admobInterstitial.loadAd(new AdRequest.Builder().build());
                isClosedAd();
            }
        });
        // The first request starts at once. The ad can be shown only after onAdLoaded.
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public void initInterstitialFacebookAds(String key) {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(context, key);
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                loaded(AddsConstants.FACEBOOK);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                failed(AddsConstants.FACEBOOK, adError.getErrorMessage());
            }

            // Showing the ad triggers nothing; only its dismissal passes the action on.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                facebookInterstitial.loadAd();
                isClosedAd();
            }
        });
        facebookInterstitial.loadAd();
    }

    public void initInterstitialAppNextAds(String key) {
        appnextInterstitial = new Interstitial(context, key);
        appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                loaded(AddsConstants.APPNEXT);
            }
        });
        appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                failed(AddsConstants.APPNEXT, error);
            }
        });
        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                appnextInterstitial.loadAd();
                isClosedAd();
            }
        });
        appnextInterstitial.loadAd();
    }

    private void loaded(String network) {
        logs(network + " loaded");
        // The listener learns only that some network has loaded. The network name goes to the log
        // alone.
        listener.loadedAds();
    }

    private void failed(String network, String error) {
        logs(network + " failed: " + error);
        listener.loadeFailed();
    }

    @Override
    public void logs(String errors) {
        // Logging stays off unless logs was true at construction. setLog changes only the tag.
        if (logs) Log.d(logTag, errors);
    }

    @Override
    public void isClosedAd() {
        // Reached from all three close callbacks and from setFlowAndShowAds when no ad was shown.
        listener.afterAdIsClosed(action);
    }
}
