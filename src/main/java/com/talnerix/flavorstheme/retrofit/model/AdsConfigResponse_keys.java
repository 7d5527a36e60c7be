/*
 * Gson model for the interstitial unit ids. Each id is read from its snake_case JSON key into a
 * private field that has a getter.
 */
package com.talnerix.flavorstheme.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * Interstitial unit ids, one per network. A missing key stays null.
 */
public class AdsConfigResponse_keys {

    @SerializedName("admob_interstitial")
    private String admobInterstitialKey;

    @SerializedName("facebook_interstitial")
    private String facebookInterstitialKey;

    /**
     * Unlike the other two keys, this JSON key has no _interstitial suffix.
     */
    @SerializedName("appnext")
    private String appnext;

    public String getAdmobInterstitialKey() {
        return admobInterstitialKey;
    }

    public String getFacebookInterstitialKey() {
        return facebookInterstitialKey;
    }

    public String getAppnext() {
        return appnext;
    }
}
