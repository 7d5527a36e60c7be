/*
 * Groups the interfaces MainActivity implements. View carries stopLoader, Retroift carries the
 * network result callbacks, and Presenter is an empty, package-private interface.
 */
package com.talnerix.flavorstheme.screens.main;

import com.talnerix.flavorstheme.retrofit.model.AdsConfigResponse;
import com.talnerix.flavorstheme.retrofit.model.ThemeItem;

public class MainContract {

    public interface View
    {
        void stopLoader();
    }

    public interface Retroift
    {
        void noInternetConnection();
        void retrofitResponse_ThemeConfig(ThemeItem body);
        void retrofitResponse_AdsConfig(AdsConfigResponse response);
    }

    interface Presenter
    {
    }
}
