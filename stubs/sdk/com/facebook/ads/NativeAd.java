/*
 * Stand-in for Facebook's Audience Network SDK (not available here): no network. A load succeeds
 * for a non-empty placement id and then has a placeholder title and call to action; an empty id fails.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = placementId != null && !placementId.isEmpty();
                if (loaded) listener.onAdLoaded(NativeAd.this);
                else listener.onError(NativeAd.this, new AdError("No fill"));
            }
        });
    }

    @Override
    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        // Fixed text here; the real SDK gives the loaded ad's own title.
        return loaded ? "Sponsored" : null;
    }

    public String getAdCallToAction() {
        // Fixed text, unlike the real SDK's ad-supplied call to action.
        return loaded ? "Install" : null;
    }
}
