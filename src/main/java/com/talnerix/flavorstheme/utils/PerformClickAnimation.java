/*
 * Shows a short press effect on an image, then forwards the click to a screen listener. Each
 * constructor schedules three posts, each on a new Handler bound to the calling thread's Looper,
 * so it must run on a Looper thread. The drawable darkens at 25 ms, its tint clears at 50 ms, and
 * the listener runs at 51 ms, after the image looks normal again. Building the object starts the
 * sequence, and nothing is kept to cancel it.
 */
package com.talnerix.flavorstheme.utils;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.widget.ImageView;

import com.talnerix.flavorstheme.retrofit.model.InternalAds;
import com.talnerix.flavorstheme.retrofit.model.WallpapersItem;
import com.talnerix.flavorstheme.screens.moreThemes.MoreContract;
import com.talnerix.flavorstheme.screens.wallpapers.WallpapersContract;

public class PerformClickAnimation {

    /**
     * Base delay in milliseconds; the three posts run at delay, 2*delay and 2*delay+1.
     */
    private int delay = 25;


    public PerformClickAnimation(final ImageView image, final MoreContract.View listener, final InternalAds obj) {


        darken(image, delay);
        clearDarkening(image, delay * 2);

        clickActions(new Runnable() {
            @Override
            public void run() {
                listener.onMoreClick(obj);
            }

        }, delay * 2 + 1);

    }

    public PerformClickAnimation(final ImageView image, final WallpapersContract.View listener, final WallpapersItem obj) {


        darken(image, delay);
        clearDarkening(image, delay * 2);

        clickActions(new Runnable() {
            @Override
            public void run() {
                listener.onWallpaperClick(obj);
            }

        }, delay * 2 + 1);

    }

    private void darken(final ImageView image, final int delayTime) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // SRC_ATOP draws the filter colour only where the drawable already has pixels, and
                // invalidate() makes the view redraw with it.
                image.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                image.invalidate();

            }
        }, delayTime);
    }


    private void clearDarkening(final ImageView image, final int delayTime) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                image.getDrawable().clearColorFilter();
                image.invalidate();

            }
        }, delayTime);
    }

    private void clickActions(Runnable runnable, int delay) {

        new Handler().postDelayed(runnable, delay);

    }
}
