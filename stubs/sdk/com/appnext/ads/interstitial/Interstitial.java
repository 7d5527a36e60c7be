/*
 * Stand-in for the AppNext SDK (not available here): no network. A load succeeds for a non-empty
 * placement id and fails for an empty one; showAd() reports closed once shown.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdError onAdError;
    private OnAdClosed onAdClosed;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    /**
     * No request is sent: fill depends only on a non-empty placement id, unlike the real SDK.
     */
    public void loadAd() {
        final boolean filled = placementId != null && !placementId.isEmpty();
        loaded = filled;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled && onAdLoaded != null) onAdLoaded.adLoaded(placementId);
                if (!filled && onAdError != null) onAdError.adError("No Ads");
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Closed follows at once with no ad shown; the real SDK waits for the user.
                if (onAdClosed != null) onAdClosed.onAdClosed();
            }
        });
    }
}
