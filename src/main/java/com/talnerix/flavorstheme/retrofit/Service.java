/*
 * Builds one Retrofit client for InterfaceWs on first use and hands that same client to every
 * later caller. Gson maps the JSON bodies onto the model classes, and the callback executor posts
 * each Callback to the main thread, so callbacks may touch views directly.
 */
package com.talnerix.flavorstheme.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnerix.flavorstheme.R;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The config web service at the string ws_base_url. Callbacks run on the main thread.
 */
public class Service {

    private static InterfaceWs instance = null;

    public static synchronized InterfaceWs getInstance(Context context) {
        // Only the first caller's context is used to read the base URL. Later contexts are
        // ignored.
        if (instance == null) {
            instance = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.ws_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable runnable) {
                            new Handler(Looper.getMainLooper()).post(runnable);
                        }
                    })
                    .build()
                    .create(InterfaceWs.class);
        }
        return instance;
    }
}
