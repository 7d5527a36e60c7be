/*
 * Fetches this package's theme config for WallpapersActivity and passes the first ThemeItem to
 * showThemeResponse. A failed call reports noInternetConnection instead.
 */
package com.talnerix.flavorstheme.screens.wallpapers;

import com.talnerix.flavorstheme.retrofit.InterfaceWs;
import com.talnerix.flavorstheme.retrofit.model.ThemeItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallpapersPresenter implements WallpapersContract.Presenter {

    private final WallpapersContract.View view;
    private final InterfaceWs ws;

    public WallpapersPresenter(WallpapersContract.View view, InterfaceWs ws) {
        this.view = view;
        this.ws = ws;
    }

    /** The first theme of the list is this app's. */
    public void getThemeConfig(String packageName) {
        ws.getThemeConfig(packageName).enqueue(new Callback<List<ThemeItem>>() {
            @Override
            public void onResponse(Call<List<ThemeItem>> call, Response<List<ThemeItem>> response) {
                // An error status gives a null body, and an empty list has no first item. In
                // either case the view hears nothing.
                if (response.body() != null && !response.body().isEmpty()) {
                    view.showThemeResponse(response.body().get(0));
                }
            }

            @Override
            public void onFailure(Call<List<ThemeItem>> call, Throwable t) {
                view.noInternetConnection();
            }
        });
    }
}
