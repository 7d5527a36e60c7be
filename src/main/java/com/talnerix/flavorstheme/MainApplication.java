/*
 * Creates the analytics module when the application starts and owns one cached thread pool that
 * runs the Callable tasks the screens pass to addToPool.
 */
package com.talnerix.flavorstheme;

import android.app.Application;

import com.talnerix.flavorstheme.threadPool.callables.ThreadInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import module.themejunky.com.tj_gae.Module_GoogleAnalyticsEvents;

/**
 * Holds the analytics module and the thread pool that runs the screens' Call* tasks.
 */
public class MainApplication extends Application {

    public Module_GoogleAnalyticsEvents mGAEA;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void onCreate() {
        super.onCreate();
        mGAEA = new Module_GoogleAnalyticsEvents(this);
    }

    /**
     * The Future from submit is dropped, so a task's ThreadInfo and any exception it throws are
     * never seen here.
     */
    public void addToPool(Callable<ThreadInfo> callable) {
        pool.submit(callable);
    }
}
