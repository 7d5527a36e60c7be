/*
 * The theme config entry the presenters read: its wallpapers, its internal ads and its native ad
 * keys. Both lists are null when their keys are missing from the JSON.
 */
package com.talnerix.flavorstheme.retrofit.model;

import java.io.Serializable;
import java.util.List;

/**
 * No SerializedName annotations here, so the JSON keys must match these field names exactly.
 */
public class ThemeItem implements Serializable {

    public List<WallpapersItem> account_wallpapers;
    public List<InternalAds> account_internal_ads;
    public String facebook_native_ads;
    public String admob_native_ads;

    public List<InternalAds> getInternalAds() {
        return account_internal_ads;
    }

    public String getFacebookNavieAds() {
        return facebook_native_ads;
    }
}
