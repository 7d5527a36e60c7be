/*
 * Turns a number from the main screen into one navigation step. It holds the Activity only weakly
 * and does nothing once the Activity is gone. Two choices start screens of this app, one starts
 * another app through its launch intent, and one queues a store redirect on the application pool.
 */
package com.talnerix.flavorstheme.utils;

import android.app.Activity;
import android.content.Intent;

import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.R;
import com.talnerix.flavorstheme.screens.moreThemes.MoreActivity;
import com.talnerix.flavorstheme.screens.wallpapers.WallpapersActivity;
import com.talnerix.flavorstheme.threadPool.callables.Main.CallGoogleRedirect;

import java.lang.ref.WeakReference;

/**
 * The screens the main screen leads to, by number.
 */
public class IntentStarter {

    private final WeakReference<Activity> activity;

    public IntentStarter(WeakReference<Activity> activity) {
        this.activity = activity;
    }

    /**
     * 1 opens the mother app, which must be installed; 2 the wallpapers screen; 3 this app's store
     * page; 4 the more-themes screen.
     */
    public void redirect(int where) {
        Activity context = activity.get();
        // The reference is read once, so every case works on the same Activity.
        if (context == null) return;
        // Any other number matches no case and does nothing.
        switch (where) {
            case 1:
                // getLaunchIntentForPackage returns null for a package that is not installed,
                // which is why the mother app must be present.
                context.startActivity(context.getPackageManager()
                        .getLaunchIntentForPackage(context.getString(R.string.mother_packagename)));
                break;
            case 2:
                context.startActivity(new Intent(context, WallpapersActivity.class));
                break;
            case 3:
                ((MainApplication) context.getApplication())
                        .addToPool(new CallGoogleRedirect(activity, context.getPackageName(), false, null));
                break;
            case 4:
                context.startActivity(new Intent(context, MoreActivity.class));
                break;
        }
    }
}
