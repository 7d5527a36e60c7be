/*
 * Screen listing the internal ads of type "more" in a grid. onCreate inflates the shared grid
 * layout and asks MorePresenter for this package's theme config, and showMoreResponse then filters
 * the ads and hands a GridAdapter to SlaveActivity's list helper. A tap passes the image, this
 * screen and the ad to PerformClickAnimation. onMoreClick queues a CallGoogleRedirect that opens
 * the ad's destination_url on the application pool.
 */
package com.talnerix.flavorstheme.screens.moreThemes;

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
import com.talnerix.flavorstheme.retrofit.model.InternalAds;
import com.talnerix.flavorstheme.retrofit.model.ThemeItem;
import com.talnerix.flavorstheme.screens.GridAdapter;
import com.talnerix.flavorstheme.screens.SlaveActivity;
import com.talnerix.flavorstheme.threadPool.callables.Main.CallGoogleRedirect;
import com.talnerix.flavorstheme.utils.PerformClickAnimation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The internal ads of type "more" in a grid; a tap opens the ad's store page.
 */
public class MoreActivity extends SlaveActivity implements MoreContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        // list is declared in SlaveActivity and must be set here, before showMoreResponse passes
        // it on.
        list = (RecyclerView) findViewById(R.id.list);
        new MorePresenter(this, Service.getInstance(this)).getThemeConfig(getPackageName());
    }

    @Override
    public void showMoreResponse(ThemeItem themeResponse) {
        List<InternalAds> more = new ArrayList<>();
        // The loop expects account_internal_ads to be present. Gson leaves the list null when that
        // key is missing.
        for (InternalAds ad : themeResponse.getInternalAds()) {
            // Calling equals on the literal means an ad with a null type drops out instead of
            // throwing.
            if ("more".equals(ad.type)) more.add(ad);
        }
        setList_GridLayoutManager_Vertical(new WeakReference<Activity>(this), list,
                new GridAdapter<InternalAds>(more) {
                    @Override
                    protected void bind(final ImageView image, TextView text, final InternalAds item) {
                        Ion.with(image).placeholder(R.drawable.placeholder).load(item.image);
                        text.setText(item.text);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new PerformClickAnimation(image, MoreActivity.this, item);
                            }
                        });
                    }
                }, 2);
    }

    /**
     * isUrl true sends destination_url straight to an ACTION_VIEW intent instead of building a
     * store link from a package name.
     */
    @Override
    public void onMoreClick(InternalAds obj) {
        ((MainApplication) getApplication()).addToPool(
                new CallGoogleRedirect(new WeakReference<>(this), obj.getStoreUrl(), true, null));
    }

    @Override
    public void noInternetConnection() {
        // Only a short toast shows. The grid stays empty and nothing here retries the call.
        Toast.makeText(this, R.string.noIntenertMessage, Toast.LENGTH_SHORT).show();
    }
}
