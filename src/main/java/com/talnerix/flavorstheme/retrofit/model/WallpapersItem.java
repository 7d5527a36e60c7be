/*
 * One wallpaper: the grid loads thumbnail, and onWallpaperClick opens destination_url.
 */
package com.talnerix.flavorstheme.retrofit.model;

/**
 * Gson fills these by field name, and a field is null when its key is absent.
 */
public class WallpapersItem {
    public String image_url;
    public String thumbnail;
    public String destination_url;
}
