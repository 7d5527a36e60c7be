/*
 * Screen showing the theme's wallpapers in a grid. onCreate sets up the shared grid layout and
 * asks WallpapersPresenter for this package's config. showThemeResponse wraps account_wallpapers
 * in a GridAdapter that loads each thumbnail through Ion, and a tap goes to PerformClickAnimation.
 * onWallpaperClick queues a CallGoogleRedirect for the wallpaper's destination_url on the
 * application pool.
 */
package com.talnerix.flavorstheme.screens.wallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.R;
import com.talnerix.flavorstheme.retrofit.Service;
import com.talnerix.flavorstheme.retrofit.model.ThemeItem;
import com.talnerix.flavorstheme.retrofit.model.WallpapersItem;
import com.talnerix.flavorstheme.screens.GridAdapter;
import com.talnerix.flavorstheme.screens.SlaveActivity;
import com.talnerix.flavorstheme.threadPool.callables.Main.CallGoogleRedirect;
import com.talnerix.flavorstheme.utils.PerformClickAnimation;

import java.lang.ref.WeakReference;

/**
 * The theme's wallpapers in a grid; a tap opens the wallpaper's page.
 */
public class WallpapersActivity extends SlaveActivity implements WallpapersContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        // list is declared in SlaveActivity and has to be set before showThemeResponse hands it
        // on.
        list = (RecyclerView) findViewById(R.id.list);
        new WallpapersPresenter(this, Service.getInstance(this)).getThemeConfig(getPackageName());
    }

    @Override
    public void showThemeResponse(ThemeItem themeResponse) {
        // The adapter keeps account_wallpapers itself, so the list must be non-null. Gson leaves
        // it null when the key is missing.
        setList_GridLayoutManager_Vertical(new WeakReference<Activity>(this), list,
                new GridAdapter<WallpapersItem>(themeResponse.account_wallpapers) {
                    @Override
                    protected void bind(final ImageView image, TextView text, final WallpapersItem item) {
                        // The text view is never set, so each cell shows whatever item_grid puts
                        // there.
                        Ion.with(image).placeholder(R.drawable.placeholder).load(item.thumbnail);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new PerformClickAnimation(image, WallpapersActivity.this, item);
                            }
                        });
                    }
                }, 2);
    }

    /**
     * isUrl true opens destination_url as given through ACTION_VIEW. The task runs on the pool and
     * holds this screen only weakly.
     */
    @Override
    public void onWallpaperClick(WallpapersItem img) {
        ((MainApplication) getApplication()).addToPool(
                new CallGoogleRedirect(new WeakReference<>(this), img.destination_url, true, null));
    }

    @Override
    public void noInternetConnection() {
        // A failure only shows a short toast, and the grid stays unset.
        Toast.makeText(this, R.string.noIntenertMessage, Toast.LENGTH_SHORT).show();
    }
}
