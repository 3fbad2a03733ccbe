/*
 * Hosts a two-tab pager from SavedPagerAdapter and a bottom banner whose ad network is picked
 * once, in onCreate, from AdConfig.priorityBannerActSave. onCreate also records "SavedActivity"
 * under activity_nm through PreferenceManage and loads a background drawable with Glide. In the
 * alternating mode, the static AdConfig.bannerRepeatMode carries the choice from one instance to
 * the next: each banner callback sets it so that the next instance tries the other network.
 * Whichever ad view was created is kept in a field so onDestroy can release it.
 */
package com.obmenex.saved;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.ads.AdConfig;
import app.saved.adapter.SavedPagerAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.obmenex.BaseActivity;
import com.obmenex.R;
import com.obmenex.utils.PreferenceManage;

import d.e.b.c.a.f_2;
import d.e.b.c.a.g;
import d.e.b.c.a.l;

/**
 * Two tabs, images then videos, backed by SavedPagerAdapter. A bottom banner is chosen by
 * AdConfig.priorityBannerActSave.
 */
public class SavedTabActivity extends BaseActivity  {
    /**
     * Indexed by tab position; onCreate reads entries 0 and 1 for the two tabs.
     */
    public int[] tabIcons = {



            R.drawable.ic_image,
            R.drawable.ic_video,

    };
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView backImage;
    public LinearLayout bannerLayout;
    public ImageView downloadBgImage;
    public TextView adSpaceText;
    public AdView adView;
    public PreferenceManage preferenceManage;

    /**
     * Stays null unless the Facebook path ran; onDestroy checks for that before releasing it.
     */
    public com.facebook.ads.AdView fbAdView;
    public SavedPagerAdapter pagerAdapter;
    /**
     * bannerRepeatMode is set to 2 whether the banner loads or fails. In mode 4 this makes the next screen
     * try Facebook either way.
     */
    public final void loadAdMobBanner(){
        // Create an ad.
        adView = new AdView(this);
        adView.setAdSize(g.a);
        adView.setAdUnitId(AdConfig.admobBanner);

        // Create an ad request.
        f_2.a_2 builder = new f_2.a_2();
        f_2 adRequest = new f_2(builder);

        // Start loading the ad in the background.
        adView.b(adRequest);
        adView.setAdListener(new d.e.b.c.a.c_2() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adSpaceText.setVisibility(TextView.GONE);
                bannerLayout.setVisibility(LinearLayout.VISIBLE);

                // Clears the layout before inserting the AdView at index 0, full width with
                // wrapped height, so it is the only child.
                bannerLayout.removeAllViews();
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                bannerLayout.addView(adView, 0, params);
                AdConfig.bannerRepeatMode=2L;

            }

            /**
             * Called when an ad request failed.
             */
            @Override
            public void onAdFailedToLoad(l errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On failure the placeholder text is shown and the banner layout hidden.
                adSpaceText.setVisibility(TextView.VISIBLE);
                bannerLayout.setVisibility(LinearLayout.GONE);
                AdConfig.bannerRepeatMode=2L;
            }


        });

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_video);

        logEvent("Act_SavedTab_open");
        Window window = getWindow();

        // The status bar, navigation bar and action bar container are excluded, so only the
        // content fades on enter and exit.
        Fade explode = new Fade();
        explode.excludeTarget(window.getDecorView().findViewById(R.id.action_bar_container), true);
        explode.excludeTarget(android.R.id.statusBarBackground, true);
        explode.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setEnterTransition(explode);
        getWindow().setExitTransition(explode);
        preferenceManage= new PreferenceManage();
        preferenceManage.editor.putString("activity_nm","SavedActivity");
        preferenceManage.editor.apply();

        downloadBgImage=findViewById(R.id.img_download_bg);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        backImage=findViewById(R.id.img_back);
        // Loads a Drawable instance from the resource through Glide, with resource-level disk
        // caching, a 100 ms cross-fade and ARGB_8888 decoding.
        RequestBuilder<Drawable> backgroundRequest = Glide.with(this).asDrawable().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false);
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.crossFade(100);
        backgroundRequest.transition(transitionOptions).priority(Priority.NORMAL).format(DecodeFormat.PREFER_ARGB_8888).load(getResources().getDrawable(R.drawable.bg_whats,getTheme())).
                into(downloadBgImage);

        pagerAdapter=new SavedPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter, so icons are set afterwards.
        // getTabAt(0) and getTabAt(1) exist only if the adapter has at least two pages.
        tabLayout.setupWithViewPager(viewPager);
        // Keeps pages up to two positions away alive, so with two tabs neither fragment's view is
        // torn down when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bannerLayout=(LinearLayout)findViewById(R.id.ly_banner);
        adSpaceText=(TextView)findViewById(R.id.txt_spacefor_ads);
        // The banner stays hidden until a network reports a loaded ad. priorityBannerActSave 0 or any unhandled
        // value, such as 3, leaves it hidden.
        bannerLayout.setVisibility(View.GONE);
        // Example: with 4 and bannerRepeatMode 1, AdMob loads and sets the mode to 2. The next
        // instance then sees a value other than 1 and loads Facebook, which sets it back to 1.
        // Values 0 and 3 load nothing.
        if (AdConfig.priorityBannerActSave== 0) {
            bannerLayout.setVisibility(View.GONE);
        }
        else if (AdConfig.priorityBannerActSave== 1) {
            loadAdMobBanner();
        }
        else if (AdConfig.priorityBannerActSave == 2) {
            loadFacebookBanner();
        }
        else if (AdConfig.priorityBannerActSave == 4) {
            // alternate between the two networks, depending on which one loaded last
            if (AdConfig.bannerRepeatMode == 1) {
                loadAdMobBanner();
            } else {
                loadFacebookBanner();
            }

        }

        // Installs a VM policy built from a fresh builder, replacing the one in force for the
        // process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

    }

    /**
     * The view is attached at once, but the layout stays hidden until onAdLoaded. bannerRepeatMode becomes
     * 1 on success or error, so mode 4 tries AdMob next.
     */
    public void loadFacebookBanner()
    {
        // Instantiate an AdView object.
        fbAdView = new com.facebook.ads.AdView(this, AdConfig.facebookBanner, AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        bannerLayout.addView(fbAdView);

        // Set an AdListener for the AdView to respond to the AdView's lifecycle event.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                logEvent("fb_banner_error_SaveTabAct");
                // Logs fb_banner_error_SaveTabAct, then shows the placeholder text and hides the
                // layout, matching the AdMob failure path.
                adSpaceText.setVisibility(TextView.VISIBLE);
                bannerLayout.setVisibility(LinearLayout.GONE);
                AdConfig.bannerRepeatMode=1L;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback

                bannerLayout.setVisibility(LinearLayout.VISIBLE);
                adSpaceText.setVisibility(TextView.GONE);
                AdConfig.bannerRepeatMode=1L;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = fbAdView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();
        // The listener travels inside the load config, so it is in place before the request is
        // issued.
        fbAdView.loadAd(loadAdConfig);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Only one banner branch runs per instance, so at most one of the two views is non-null here.
     * The garbage-collection calls are only requests, and any exception during the release is
     * printed and ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            if (adView != null) {
                adView.a();
            }
            if (fbAdView != null) {
                fbAdView.destroy();
            }
            Runtime.getRuntime().gc();
            System.gc();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public void onStart() {

        super.onStart();
        // ShowAds from BaseActivity runs each time the screen starts.
        ShowAds();
    }
}
