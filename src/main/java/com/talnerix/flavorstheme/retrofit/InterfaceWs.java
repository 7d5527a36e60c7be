/*
 * Declares two Retrofit GET endpoints, "themes" and "ads". Both are queried by package_name, and
 * "ads" also takes a type. Each returns a Call that the caller must execute or enqueue.
 */
package com.talnerix.flavorstheme.retrofit;

import com.talnerix.flavorstheme.retrofit.model.AdsConfigResponse;
import com.talnerix.flavorstheme.retrofit.model.ThemeItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InterfaceWs
{
    @GET("themes")
    Call<List<ThemeItem>> getThemeConfig
    (
            @Query("package_name") String packageName
    );

    @GET("ads")
    Call<AdsConfigResponse> getAdsConfig
    (
            @Query("package_name") String packageName,
            @Query("type") String type
    );

}
