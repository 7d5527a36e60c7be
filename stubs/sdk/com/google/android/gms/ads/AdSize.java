/* Stand-in for the AdMob SDK (not available here): an ad's size in dp, FULL_WIDTH for the container's width. */
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidthPx(float density) {
        // FULL_WIDTH is -1, which a layout reads as MATCH_PARENT.
        return width == FULL_WIDTH ? FULL_WIDTH : (int) (width * density);
    }

    int getHeightPx(float density) {
        return (int) (height * density);
    }
}
