/*
 * Gson model holding the ordered list of network names under on_enter_interstitial; the list is
 * null when the key is absent.
 */
package com.talnerix.flavorstheme.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The networks to try, in order, named as in AddsConstants.
 */
public class AdsConfigResponse_flow {

    @SerializedName("on_enter_interstitial")
    private List<String> onEnterInterstitial;

    public List<String> getOnEnterInterstitial() {
        return onEnterInterstitial;
    }
}
