/*
 * Gson fills this from a response whose "keys" and "flow" objects map to the two fields. A field
 * stays null when its key is absent.
 */
package com.talnerix.flavorstheme.retrofit.model;

import com.google.gson.annotations.SerializedName;

public class AdsConfigResponse {

    @SerializedName("keys")
    private AdsConfigResponse_keys keys;

    @SerializedName("flow")
    private AdsConfigResponse_flow adsFlow;

    public AdsConfigResponse_keys getKeys() {
        return keys;
    }

    public AdsConfigResponse_flow getAdsFlow() {
        return adsFlow;
    }
}
