/*
 * One internal ad entry: the image to show, the link a tap opens, a caption, and the type that
 * decides which list it is sorted into.
 */
package com.talnerix.flavorstheme.retrofit.model;

/**
 * Gson fills these by field name, and a field is null when its key is absent.
 */
public class InternalAds {
    public String image;
    public String destination_url;
    public String text;
    /** "banner", "best" or "more". */
    public String type;

    public String getStoreUrl() {
        return destination_url;
    }
}
