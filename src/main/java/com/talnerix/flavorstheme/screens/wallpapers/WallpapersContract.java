/*
 * Declares the callbacks a wallpapers view implements: show a ThemeItem response, handle a
 * WallpapersItem click and report no connection; Presenter declares nothing.
 */
package com.talnerix.flavorstheme.screens.wallpapers;

import com.talnerix.flavorstheme.retrofit.model.ThemeItem;
import com.talnerix.flavorstheme.retrofit.model.WallpapersItem;

public class WallpapersContract {

    public interface Presenter {

    }

    public interface View {

        void showThemeResponse(ThemeItem themeResponse);

        void onWallpaperClick(WallpapersItem img);

        void noInternetConnection();



    }


}
