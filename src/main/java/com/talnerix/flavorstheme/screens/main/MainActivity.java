/*
 * Runs the home screen. It chooses its layout and splash image from the mother_packagename string
 * resource and asks MainPresenter for the ads config and the theme config on every resume. Each
 * button tap either runs an interstitial flow or acts at once. setFlowAndShowAds takes a tag, and
 * the ads module hands that tag back to afterAdIsClosed, which runs the deferred action. flowAds
 * stays empty until the ads config arrives, so every ad path is skipped before then. The splash
 * hides on whichever comes first: the first loaded ad, stopLoader, or a 4-second timer.
 */
package com.talnerix.flavorstheme.screens.main;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.R;
import com.talnerix.flavorstheme.nativeAdsManager.AdmobNativeAds;
import com.talnerix.flavorstheme.nativeAdsManager.FacebookNativeAds;
import com.talnerix.flavorstheme.retrofit.Service;
import com.talnerix.flavorstheme.retrofit.model.AdsConfigResponse;
import com.talnerix.flavorstheme.retrofit.model.InternalAds;
import com.talnerix.flavorstheme.retrofit.model.ThemeItem;
import com.talnerix.flavorstheme.screens.SlaveActivity;
import com.talnerix.flavorstheme.threadPool.callables.Main.CallApplyTheme;
import com.talnerix.flavorstheme.threadPool.callables.Main.CallGoogleRedirect;
import com.talnerix.flavorstheme.threadPool.callables.Main.CallParsBanners;
import com.talnerix.flavorstheme.threadPool.callables.Main.CallTrackFirstInstall;
import com.talnerix.flavorstheme.utils.IntentStarter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import module.talnerix.com.adsmanager.Module_AdsManager;
import module.talnerix.com.adsmanager.util.ListenerAds;
import module.themejunky.com.tj_gae.Module_GoogleAnalyticsEvents;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends SlaveActivity
        implements MainContract.View, MainContract.Retroift, View.OnClickListener,ListenerAds {


    /**
     * The activity itself, used as the Context for Ion calls and for getPackageName.
     */
    private Activity localStrongReference;
    /**
     * This weak reference is handed to IntentStarter and to pooled callables, so queued tasks
     * refer to the activity only weakly.
     */
    private WeakReference<Activity> localWeakReference;
    public Module_AdsManager   managerAds;
    private IntentStarter      intentStarter;
    /**
     * This field hides SlaveActivity's field of the same name. onResume sets it from the
     * application's mGAEA.
     */
    public Module_GoogleAnalyticsEvents mGAE;
    public WeakReference<Module_GoogleAnalyticsEvents> mGAEWeak;
    private ImageView loading_animation;
    private Uri uri;
    private LinearLayout noInternet_container;
    private Runnable loadingRunnable;
    private Handler loadingHandler;
    private RelativeLayout loading_animation_container;
    /**
     * The theme config arrives again on every resume, so these flags keep each native ad network
     * initialized only once per activity instance.
     */
    private boolean       isInitializeFacebook;
    private boolean       isInitializeAdmob;
    /**
     * bannerList feeds startCarousel, and the first entry of bestList is the target of the Best
     * button.
     */
    public List<InternalAds> bannerList = new ArrayList<>();
    public List<InternalAds> bestList   = new ArrayList<>();
    public List<InternalAds> getMoreList= new ArrayList<>();

    private MainCustomCarousel customCarousel;
    private RelativeLayout     rlSplash;
    private RelativeLayout containerCarousel;
    private FacebookNativeAds  facebookNativeAds;
    private AdmobNativeAds     admobNativeAds;
    /**
     * Holds the server's interstitial flow and stays empty until retrofitResponse_AdsConfig runs.
     * The size check before each setFlowAndShowAds call relies on that.
     */
    public List<String>       flowAds = new ArrayList<>();
    /**
     * Becomes true after the intro interstitial is shown, so loadedAds shows it at most once.
     */
    private boolean            isFirstEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before fetchViewAndInit, because every findViewById there depends on the
        // layout set here.
        setBarAndContentView();

        fetchViewAndInit();
        startModulRating();

        // The font is applied only because attachBaseContext wraps the base context with
        // Calligraphy.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Montserrat-Regular.ttf")
                .setFontAttrId(R.attr.fontPath).build());

        // This activity is both the context and the ListenerAds. The manager reports back through
        // loadedAds, loadeFailed and afterAdIsClosed.
        managerAds = new Module_AdsManager(this,this,true);
        managerAds.setLog("interstialTest");
        loadingHandler = new Handler();
        loadingRunnable = new Runnable() {

            @Override
            public void run() {
                loading_animation_container.setVisibility(View.GONE);
            }
        };
        // The splash container hides after 4000 ms even if no response arrives. Setting GONE again
        // after another path has hidden it changes nothing.
        loadingHandler.postDelayed(loadingRunnable,4000);
    }

    private void setBarAndContentView() {

            try {
                // getSupportActionBar returns null when the theme has no action bar, and the catch
                // covers that case.
                getSupportActionBar().hide();
            }catch (NullPointerException e){

            }

        // The resource must equal one of these four values exactly. Otherwise no content view is
        // set and every later findViewById lookup comes back null.
        switch (getApplicationContext().getString(R.string.mother_packagename)){
            case "com.talnerix.keyboardplus":           setContentView(R.layout.activity_main_kplus); break;
            case "com.talnerix.iconmanager.android":    setContentView(R.layout.activity_main); break;
            case "com.jb.gokeyboard.theme.BestThemes.electriccolor": setContentView(R.layout.activity_main_electric); break;
            case "com.fast.keyboard.app": setContentView(R.layout.activity_main_fast); break;
        }
    }

    private void fetchViewAndInit() {
        localStrongReference = this;
        localWeakReference   = new WeakReference<>(this);
        intentStarter        = new IntentStarter(localWeakReference);
        loading_animation    = ((ImageView) findViewById(R.id.loading_animation));
        loading_animation_container = ((RelativeLayout) findViewById(R.id.rlSplash));
        noInternet_container         = ((LinearLayout)findViewById(R.id.noInternetLayout));

        switch (getApplicationContext().getString(R.string.mother_packagename)){
            case "com.talnerix.keyboardplus":

                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.splash_kplus);
                Ion.with(localStrongReference).load(uri.toString()).intoImageView(loading_animation);

            break;

            case "com.talnerix.iconmanager.android":

                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.splash_iconmanager);
                Ion.with(localStrongReference).load(uri.toString()).intoImageView(loading_animation);

                break;

            case "com.jb.gokeyboard.theme.BestThemes.electriccolor":

                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.splash_electric);
                Ion.with(localStrongReference).load(uri.toString()).intoImageView(loading_animation);

                break;

            case "com.fast.keyboard.app":

                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.splash_fast);
                Ion.with(localStrongReference).load(uri.toString()).intoImageView(loading_animation);

                break;
        }

        containerCarousel = ((RelativeLayout) findViewById(R.id.containerCarousel));
        // An empty carousel is attached first so the container holds a view before banners exist.
        // startCarousel later swaps it out.
        containerCarousel.removeAllViews();
        customCarousel    = new MainCustomCarousel(new ArrayList<InternalAds>(0),this);
        containerCarousel.addView(customCarousel.startEngine());

        findViewById(R.id.btn_apply)     .setOnClickListener(this);
        findViewById(R.id.btn_best)      .setOnClickListener(this);
        findViewById(R.id.btn_rate)      .setOnClickListener(this);
        findViewById(R.id.btn_wallpapers).setOnClickListener(this);

        // The no-internet layout works as a retry button. onClick checks for it after the switch.
        noInternet_container.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both configs are requested again on every resume, not only on the first start.
        requestDashBoardInformation();
        mGAE    = ((MainApplication) getApplication()).mGAEA;
        mGAEWeak= new WeakReference<>(mGAE);

        // Native ad helpers are fetched through their getInstance-style accessors with this
        // activity on each resume.
        facebookNativeAds = FacebookNativeAds.getmInstance(this);
        admobNativeAds = AdmobNativeAds.getInstance(this);

          ((MainApplication) getApplication()).addToPool(new CallTrackFirstInstall(localWeakReference,mGAEWeak));

            mGAE.getEvents(R.string.analytics_screens,MainActivity.class,"");
    }


    private void requestDashBoardInformation() {
        // The retry layout is hidden before each request, and noInternetConnection shows it again
        // if the request fails.
        noInternet_container.setVisibility(View.GONE);
        // A new presenter is built per request. Results come back through this activity's
        // MainContract.Retroift methods.
        MainPresenter mainPresenter = new MainPresenter(this, Service.getInstance(this));
        mainPresenter.getAdsConfig(localStrongReference.getPackageName());
        mainPresenter.getThemeConfig(localStrongReference.getPackageName());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_apply:
                // When an interstitial is ready, the apply runs later, in afterAdIsClosed under
                // the tag "apply". The click analytics event is logged only on the direct path.
                if(managerAds.isAdLoaded() && flowAds.size() > 0){
                    managerAds.setFlowAndShowAds(flowAds,"apply");
                }else {
                    ((MainApplication) getApplication()).addToPool(new CallApplyTheme(localWeakReference,mGAEWeak));
                    mGAE.getEvents(R.string.analytics_clicks, MainActivity.class, "Button : \"Apply Theme\"");
                }
                break;

            case R.id.btn_best:
                mGAE.getEvents(R.string.analytics_clicks, MainActivity.class, "Button : \"Our Best Theme\"");
                // An empty bestList means no banners have been parsed yet, so the user sees the
                // no-internet toast instead.
                if(bestList.size()>0)
                    ((MainApplication)getApplication()).addToPool(new CallGoogleRedirect(localWeakReference, bestList.get(0).getStoreUrl(),true,mGAEWeak));
                else
                    Toast.makeText(localStrongReference, getString(R.string.noIntenertMessage), Toast.LENGTH_SHORT).show();

                break;

            case R.id.btn_rate:
                mGAE.getEvents(R.string.analytics_clicks, MainActivity.class, "Button : \"Rate App\"");
                // Code 3 is also used by the rating-notification path in stop_Loader and by the
                // "rate" tag.
                intentStarter.redirect(3);
                break;

            case R.id.btn_wallpapers:
                if(managerAds.isAdLoaded() && flowAds.size() > 0){
                    managerAds.setFlowAndShowAds(flowAds,"wallpapers");
                }else {
                    mGAE.getEvents(R.string.analytics_clicks, MainActivity.class, "Button : \"Wallpapers\"");
                    intentStarter.redirect(2);
                }
                break;
        }
        // The retry layout has no case in the switch, so it is matched by identity here and
        // triggers a new request.
        if (v.equals(noInternet_container))
            requestDashBoardInformation();
    }

    @Override
    public void noInternetConnection() {
        noInternet_container.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoader()
    {
        stop_Loader();
    }

    private void stop_Loader() {

        Ion.with(localStrongReference).load("").intoImageView(loading_animation);
        loading_animation_container.setVisibility(View.GONE);

        // The notification intent carries "yes". Rewriting it to "no" keeps later stopLoader calls
        // on the same intent, such as after another resume, from opening the rate page again.
        if (getIntent().hasExtra("tapOnRatingNotification") && getIntent().getStringExtra("tapOnRatingNotification").equals("yes"))
        {
            getIntent().putExtra("tapOnRatingNotification", "no");
            intentStarter.redirect(3);
        }
    }

    public void startCarousel()
    {
        // The carousel is rebuilt from the current bannerList, which replaces the empty
        // placeholder added in fetchViewAndInit.
        customCarousel    = new MainCustomCarousel(bannerList,this);
        containerCarousel.removeAllViews();
        containerCarousel.addView(customCarousel.startEngine());
    }

    @Override
    public void retrofitResponse_ThemeConfig(final ThemeItem themeInfo) {

        ((MainApplication) getApplication()).addToPool(new CallParsBanners(localWeakReference, themeInfo.getInternalAds(), mGAEWeak));

        // The Facebook native ad is set up once. Two seconds later the check below decides whether
        // the AdMob container takes its place.
        if(themeInfo.getFacebookNavieAds() != null && !isInitializeFacebook){
            Log.d("NativeAdmob","initFacebook");
            facebookNativeAds.initFacebookNative(findViewById(R.id.native_ad_container),themeInfo.getFacebookNavieAds());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The swap happens only when the ad's title is still null and either the ad
                    // has not loaded or the id is empty. A loaded ad with a title keeps the
                    // Facebook container.
                    if((!facebookNativeAds.nativeAd.isAdLoaded() || themeInfo.getFacebookNavieAds().equals("")) && facebookNativeAds.nativeAd.getAdTitle()==null){
                        Log.d("NativeAdmob", "show admob");
                        findViewById(R.id.native_ad_container).setVisibility(View.GONE);
                        findViewById(R.id.containerAds).setVisibility(View.VISIBLE);
                    }
                }
            },2000);
            isInitializeFacebook = true;
        }
        // The AdMob native ad waits in containerAds, hidden until the swap above shows it.
        if(themeInfo.admob_native_ads != null && !isInitializeAdmob){
            // The decor view is passed so the AdMob helper can look up its views anywhere in the
            // window.
            admobNativeAds.initAdmobNative(getWindow().getDecorView(), themeInfo.admob_native_ads);
            isInitializeAdmob = true;
        }
    }

    @Override
    public void retrofitResponse_AdsConfig(AdsConfigResponse body) {
        // Only a null body is skipped. The flow and keys inside it are dereferenced directly, so
        // both must be present.
        if(managerAds != null && body!=null) {
            Log.d("interstialTest"," flow: "+body.getAdsFlow().getOnEnterInterstitial());
            // The server list replaces flowAds, so every later setFlowAndShowAds call uses this
            // flow.
            this.flowAds = body.getAdsFlow().getOnEnterInterstitial();
            // The AdMob, AppNext and Facebook interstitials each get their key from the same
            // response.
            managerAds.initInterstitialAdmobAds(body.getKeys().getAdmobInterstitialKey());
            managerAds.initInterstitialAppNextAds(body.getKeys().getAppnext());
            managerAds.initInterstitialFacebookAds(body.getKeys().getFacebookInterstitialKey());
        }
    }

    /**
     * Posts, on the first start only, a notification whose tap opens this screen with
     * tapOnRatingNotification = "yes", which stop_Loader turns into the rate page.
     */
    private void startModulRating() {
        SharedPreferences prefs = getSharedPreferences("rating", MODE_PRIVATE);
        // The flag is saved before the notification is built, so every later onCreate returns at
        // this check.
        if (prefs.getBoolean("notificationPosted", false)) return;
        prefs.edit().putBoolean("notificationPosted", true).apply();

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Android O and later require a channel. Creating the "rating" channel again with the same
        // id does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("rating",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, MainActivity.class).putExtra("tapOnRatingNotification", "yes");
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with request code 0 carry this
        // intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(1, new NotificationCompat.Builder(this, "rating")
                .setSmallIcon(android.R.drawable.star_big_on)
                .setContentTitle(getString(R.string.rate_title))
                .setContentText(getString(R.string.rate_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // With an ad ready, leaving is deferred to the "more" case in afterAdIsClosed. Otherwise
        // the activity finishes and redirects with 1 when the mother package has a launch intent,
        // or with 4 when it does not.
        if(managerAds.isAdLoaded() && flowAds.size() > 0){
            managerAds.setFlowAndShowAds(flowAds,"more");
        }else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getString(R.string.mother_packagename));
            if(intent != null){
                finish();
                intentStarter.redirect(1);
            }else {
                finish();
                intentStarter.redirect(4);
            }
        }
    }

    @Override
    public void afterAdIsClosed(String tag) {
        // Each case handles a tag passed to setFlowAndShowAds. The "intro" tag has no case, so
        // closing the intro ad leaves the screen as it is.
        switch (tag){
            case "more":
                Intent intent = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getString(R.string.mother_packagename));
                if(intent != null){
                    finish();
                    intentStarter.redirect(1);
                }else {
                    finish();
                    intentStarter.redirect(4);
                }
                break;

            case "wallpapers":
                intentStarter.redirect(2);
                break;

            case "rate":
                intentStarter.redirect(3);
                break;

            case "apply":
                ((MainApplication) getApplication()).addToPool(new CallApplyTheme(localWeakReference,mGAEWeak));

                break;

            case "bestApp":
                ((MainApplication)getApplication()).addToPool(new CallGoogleRedirect(localWeakReference, bestList.get(0).getStoreUrl(),true,mGAEWeak));
                break;
        }
    }

    @Override
    public void loadedAds() {
        // The first time an interstitial is ready, it hides the splash and runs the "intro" flow.
        // isFirstEntry blocks any repeat.
        if(managerAds.isAdLoaded() && !isFirstEntry){
            loading_animation_container.setVisibility(View.GONE);
            managerAds.setFlowAndShowAds(flowAds,"intro");
            isFirstEntry = true;
        }
    }

    @Override
    public void loadeFailed() {

    }
}
