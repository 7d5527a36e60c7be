package com.talnerix.flavorstheme.retrofit.model;

import java.io.Serializable;
import java.util.List;

/**
 * No SerializedName annotations here, so the JSON keys must match these field names exactly.
 */
public class ThemeConfig implements Serializable {

    public List<ThemeConfig_wallpapers> account_wallpapers;
    public List<ThemeConfig_internalAds> account_internal_ads;
}
