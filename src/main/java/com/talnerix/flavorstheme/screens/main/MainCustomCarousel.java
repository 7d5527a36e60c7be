/*
 * Builds a ViewFlipper of banner images for the main screen and returns it for the caller to
 * place. startEngine must run before onCarouselImageTouch, since that method stops the flipper
 * startEngine creates. Each image loads through Ion, stops the automatic flipping on any touch,
 * and on a click queues a CallGoogleRedirect on the application pool.
 */
package com.talnerix.flavorstheme.screens.main;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.koushikdutta.ion.Ion;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.R;
import com.talnerix.flavorstheme.retrofit.model.InternalAds;
import com.talnerix.flavorstheme.threadPool.callables.Main.CallGoogleRedirect;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The banners, one image each, flipping on their own until one is touched. A tap opens that
 * banner's store page.
 */
public class MainCustomCarousel implements MainCustomCarouselListener {

    /**
     * Milliseconds between flips, so 3000 shows each banner for three seconds.
     */
    private static final int FLIP_INTERVAL = 3000;
    private final List<InternalAds> banners;
    private final Activity activity;
    private ViewFlipper flipper;

    public MainCustomCarousel(List<InternalAds> banners, Activity activity) {
        this.banners = banners;
        this.activity = activity;
    }

    public View startEngine() {
        flipper = new ViewFlipper(activity);
        flipper.setFlipInterval(FLIP_INTERVAL);
        for (final InternalAds banner : banners) {
            ImageView image = new ImageView(activity);
            // Every image gets the same id, so findViewById on the flipper returns only the first
            // one.
            image.setId(R.id.carouselImage);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Ion.with(image).placeholder(R.drawable.placeholder).load(banner.image);
            image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    onCarouselImageTouch();
                    // Returning false leaves the touch event unconsumed, so the click listener
                    // still fires on the same tap.
                    return false;
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                // The redirect runs on the pool with isUrl true, so the store URL opens as given.
                // The WeakReference keeps the queued task from holding the Activity alive.
                @Override
                public void onClick(View v) {
                    ((MainApplication) activity.getApplication()).addToPool(new CallGoogleRedirect(
                            new WeakReference<>(activity), banner.getStoreUrl(), true, null));
                }
            });
            flipper.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // An empty flipper can't show a next child.
        if (!banners.isEmpty()) flipper.startFlipping();
        return flipper;
    }

    @Override
    public void onCarouselImageTouch() {
        // Nothing in this class restarts the flipping once it has stopped.
        flipper.stopFlipping();
    }
}
