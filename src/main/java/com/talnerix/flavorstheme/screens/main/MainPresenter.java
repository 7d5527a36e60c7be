/*
 * Main-screen presenter. Each method starts one asynchronous InterfaceWs call and reports the
 * result back to MainActivity.
 */
package com.talnerix.flavorstheme.screens.main;

import com.talnerix.flavorstheme.retrofit.InterfaceWs;
import com.talnerix.flavorstheme.retrofit.model.AdsConfigResponse;
import com.talnerix.flavorstheme.retrofit.model.ThemeItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the config service for the main screen's data. A call that can't reach the service ends in
 * noInternetConnection.
 */
public class MainPresenter implements MainContract.Presenter {

    private final MainActivity view;
    private final InterfaceWs ws;

    public MainPresenter(MainActivity view, InterfaceWs ws) {
        this.view = view;
        this.ws = ws;
    }

    /** The ads config is kept per package, so no type is sent. */
    public void getAdsConfig(String packageName) {
        ws.getAdsConfig(packageName, null).enqueue(new Callback<AdsConfigResponse>() {
            @Override
            public void onResponse(Call<AdsConfigResponse> call, Response<AdsConfigResponse> response) {
                // Every HTTP reply arrives here, including error statuses, for which Retrofit's
                // body() is null. The view receives that value as it is.
                view.retrofitResponse_AdsConfig(response.body());
            }

            @Override
            public void onFailure(Call<AdsConfigResponse> call, Throwable t) {
                view.noInternetConnection();
            }
        });
    }

    /** The first theme of the list is this app's. */
    public void getThemeConfig(String packageName) {
        ws.getThemeConfig(packageName).enqueue(new Callback<List<ThemeItem>>() {
            @Override
            public void onResponse(Call<List<ThemeItem>> call, Response<List<ThemeItem>> response) {
                // A null body or an empty list skips the update, but stopLoader still runs, so the
                // loader is hidden after any reply.
                if (response.body() != null && !response.body().isEmpty()) {
                    view.retrofitResponse_ThemeConfig(response.body().get(0));
                }
                view.stopLoader();
            }

            @Override
            public void onFailure(Call<List<ThemeItem>> call, Throwable t) {
                // stopLoader is not called on this path; noInternetConnection is the only view
                // call.
                view.noInternetConnection();
            }
        });
    }
}
