/* Stand-in for Facebook's Audience Network SDK (not available here). */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
