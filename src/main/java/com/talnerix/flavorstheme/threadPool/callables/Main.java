/*
 * Groups the Callable tasks the screens queue on MainApplication's pool. Each task holds its
 * Activity and analytics module only through WeakReferences and reads them when the pool runs it.
 * Every call returns a new ThreadInfo, which addToPool discards. CallParsBanners is the one task
 * that writes back into a screen: it fills MainActivity's three lists and then posts startCarousel
 * to the UI thread.
 */
package com.talnerix.flavorstheme.threadPool.callables;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.talnerix.flavorstheme.R;
import com.talnerix.flavorstheme.retrofit.model.InternalAds;
import com.talnerix.flavorstheme.screens.main.MainActivity;
import com.talnerix.flavorstheme.utils.clickListener.ApplyClickListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;

import module.themejunky.com.tj_gae.Module_GoogleAnalyticsEvents;

/**
 * The main screen's background tasks, run by MainApplication.addToPool. Each does nothing once its
 * activity is gone.
 */
public class Main {

    /** Applies the theme for this variant's mother app. */
    public static class CallApplyTheme implements Callable<ThreadInfo> {
        private final WeakReference<Activity> activity;
        private final WeakReference<Module_GoogleAnalyticsEvents> mGAE;

        public CallApplyTheme(WeakReference<Activity> activity, WeakReference<Module_GoogleAnalyticsEvents> mGAE) {
            this.activity = activity;
            this.mGAE = mGAE;
        }

        @Override
        public ThreadInfo call() {
            Activity context = activity.get();
            if (context != null) {
                // The package name comes from resources and is used both for applying the theme
                // and as the analytics event label.
                String motherType = context.getString(R.string.mother_packagename);
                new ApplyClickListener(context, motherType, mGAE);
                // mGAE.get() has no null check, so the analytics module must still be reachable
                // when the task runs.
                mGAE.get().getEvents(R.string.analytics_apply, context.getClass(), motherType);
            }
            return new ThreadInfo();
        }
    }

    /** Opens a URL as given, or the store page of a package, in a new task. */
    public static class CallGoogleRedirect implements Callable<ThreadInfo> {
        /**
         * The wildcard lets a caller pass a WeakReference to any Context subtype, such as an
         * Activity.
         */
        private final WeakReference<? extends Context> context;
        private final String target;
        private final boolean isUrl;

        public CallGoogleRedirect(WeakReference<? extends Context> context, String target, boolean isUrl,
                                  WeakReference<Module_GoogleAnalyticsEvents> mGAE) {
            this.context = context;
            this.target = target;
            this.isUrl = isUrl;
        }

        @Override
        public ThreadInfo call() {
            Context c = context.get();
            if (c != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(isUrl ? target : "market://details?id=" + target));
                // NEW_TASK lets startActivity work from a Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                c.startActivity(intent);
            }
            return new ThreadInfo();
        }
    }

    /** Sorts the internal ads into MainActivity's lists by type, then starts the carousel. */
    public static class CallParsBanners implements Callable<ThreadInfo> {
        private final WeakReference<Activity> activity;
        private final List<InternalAds> ads;

        public CallParsBanners(WeakReference<Activity> activity, List<InternalAds> ads,
                               WeakReference<Module_GoogleAnalyticsEvents> mGAE) {
            this.activity = activity;
            this.ads = ads;
        }

        @Override
        public ThreadInfo call() {
            // The cast requires that this task is only given a MainActivity. Any other Activity
            // throws ClassCastException here.
            final MainActivity main = (MainActivity) activity.get();
            if (main != null && ads != null) {
                // Clearing first makes a second run replace the lists instead of appending to
                // them.
                main.bannerList.clear();
                main.bestList.clear();
                main.getMoreList.clear();
                for (InternalAds ad : ads) {
                    // String.valueOf turns a null type into the text "null", which matches no
                    // case, so such an ad is dropped instead of the switch throwing.
                    switch (String.valueOf(ad.type)) {
                        case "banner": main.bannerList.add(ad); break;
                        case "best":   main.bestList.add(ad); break;
                        case "more":   main.getMoreList.add(ad); break;
                    }
                }
                // The lists are filled on the pool thread. Only startCarousel is posted to the UI
                // thread, after all three lists are complete.
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        main.startCarousel();
                    }
                });
            }
            return new ThreadInfo();
        }
    }

    /** Logs the first install once: a preference remembers that it was logged. */
    public static class CallTrackFirstInstall implements Callable<ThreadInfo> {
        private final WeakReference<Activity> activity;
        private final WeakReference<Module_GoogleAnalyticsEvents> mGAE;

        public CallTrackFirstInstall(WeakReference<Activity> activity, WeakReference<Module_GoogleAnalyticsEvents> mGAE) {
            this.activity = activity;
            this.mGAE = mGAE;
        }

        @Override
        public ThreadInfo call() {
            Activity context = activity.get();
            if (context != null) {
                // A private preference file named tracking holds the single firstInstall flag.
                SharedPreferences prefs = context.getSharedPreferences("tracking", Context.MODE_PRIVATE);
                if (!prefs.getBoolean("firstInstall", false)) {
                    // commit writes synchronously, which is acceptable here because the task
                    // already runs off the main thread. The flag is stored before the event is
                    // sent, so the event is logged at most once even if sending fails.
                    prefs.edit().putBoolean("firstInstall", true).commit();
                    mGAE.get().getEvents(R.string.analytics_screens, "First install", context.getPackageName());
                }
            }
            return new ThreadInfo();
        }
    }
}
