/*
 * Declares the callbacks a more-themes view implements: show a ThemeItem response, handle an
 * InternalAds click and report no connection; Presenter declares nothing.
 */
package com.talnerix.flavorstheme.screens.moreThemes;

import com.talnerix.flavorstheme.retrofit.model.InternalAds;
import com.talnerix.flavorstheme.retrofit.model.ThemeItem;

public class MoreContract {

    public interface Presenter {

    }

    public interface View {

        void showMoreResponse(ThemeItem themeResponse);

        void onMoreClick(InternalAds obj);

        void noInternetConnection();



    }


}
