/*
 * Builds a two-page tab pager, images first and videos second, and gives each tab a title and an
 * icon by index. It also paints the background drawable through Glide. onCreate stores
 * "WhatsActivity" under the "activity_nm" preference, then picks at most one banner loader from
 * AdConfig.priorityBannerActWhats. Each loader's callbacks write the static
 * AdConfig.bannerRepeatMode, so in mode 4 the network used the next time onCreate runs here
 * depends on the last callback that ran. onDestroy releases whichever banner views were created.
 */
package com.obmenex.whats;

import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.obmenex.BaseActivity;
import com.obmenex.R;
import app.fragment.ImageFragment;
import app.fragment.VideoFragment;
import app.fragment.adapter.TabPagerAdapter;
import app.core.ads.AdConfig;
import com.obmenex.utils.PreferenceManage;

import d.e.b.c.a.f_2;
import d.e.b.c.a.g;
import d.e.b.c.a.l;

/**
 * Two tabs, Images and Videos, over a background image, with a banner whose network is picked by
 * AdConfig.priorityBannerActWhats.
 */
public class WhatsTabActivity extends BaseActivity {
    public ImageView backButton, backgroundImage;
    public com.google.android.material.tabs.TabLayout tabLayout;
    public PreferenceManage preferences;
    public ViewPager viewPager;

    /**
     * Both outcomes set bannerRepeatMode to 2. In mode 4 that makes the next banner request go to
     * Facebook.
     */
    public final void loadAdMobBanner() {


        // A new view is built on every call and stays out of the layout until onAdLoaded inserts
        // it into adContainer.
        adView = new AdView(this);
        g adSize = g.a;
        adView.setAdSize(adSize);
        adView.setAdUnitId(AdConfig.admobBanner);
        f_2.a_2 builder = new f_2.a_2();
        f_2 adRequest = new f_2(builder);
        adView.b(adRequest);


        adView.setAdListener(new d.e.b.c.a.c_2() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.

                adPlaceholder.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);

                // Clearing the container first leaves this view as its only child, laid out full
                // width at wrap-content height.
                adContainer.removeAllViews();
                FrameLayout.LayoutParams params_1 =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                adContainer.addView(adView, 0, params_1);
                AdConfig.bannerRepeatMode = 2;

            }

            @Override
            public void onAdFailedToLoad(l adError) {
                super.onAdFailedToLoad(adError);
                // Code to be executed when an ad request fails.
                adPlaceholder.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
                AdConfig.bannerRepeatMode = 2;

            }
        });
    }

    /**
     * Index 0 is the Images tab and index 1 the Videos tab, matching the order in which the
     * fragments are added to the adapter.
     */
    public int[] tabIcons = new int[]{
            R.drawable.ic_image,
            R.drawable.ic_video
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the content view to your view
        setContentView(R.layout.activity_whats_video);

        firebaseAnalytics.logEvent("Act_WhatsTab_open", null);

        // Create a "Fade" transition for our Activity
        Fade enterTransition = new Fade();
        // The action bar container, status bar and navigation bar are excluded so they stay put
        // while the content fades; the same Fade serves as both the enter and the exit transition.
        enterTransition.excludeTarget(getWindow().getDecorView().findViewById(R.id.action_bar_container), true);
        enterTransition.excludeTarget(android.R.id.statusBarBackground, true);
        enterTransition.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setEnterTransition(enterTransition);
        getWindow().setExitTransition(enterTransition);

        preferences = new PreferenceManage();


        // Records this screen's name under "activity_nm" through the static editor.
        PreferenceManage.editor.putString("activity_nm", "WhatsActivity");
        PreferenceManage.editor.apply();


        viewPager = (ViewPager) findViewById(R.id.vpager_whats);
        tabLayout = (TabLayout) findViewById(R.id.tabs_whats);
        backgroundImage = (ImageView) findViewById(R.id.img_whats_bg);


        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        ImageFragment imageFragment = new ImageFragment();
        // fragments and titles are filled in step, so each index pairs a fragment with its title.
        pagerAdapter.fragments.add(imageFragment);
        pagerAdapter.titles.add("Images");

        VideoFragment fragVideo = new VideoFragment();
        pagerAdapter.fragments.add(fragVideo);
        pagerAdapter.titles.add("Videos");

        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        // getTabAt(0) and getTabAt(1) rely on both pages having been added above; with fewer pages
        // TabLayout returns null for the missing index.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);


        backButton = (ImageView) findViewById(R.id.img_back);
        // With only two pages, a limit of 2 keeps both fragments instantiated while the other tab
        // is shown.
        viewPager.setOffscreenPageLimit(2);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.crossFade(100);
        // Loads the packaged background drawable through Glide with a 100 ms cross-fade, keeping
        // it out of the memory cache and caching only the decoded resource on disk.
        Glide.with(this)
                .asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .transition(transitionOptions)
                .priority(Priority.NORMAL)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .load(getResources().getDrawable(R.drawable.bg_whats, getTheme()))
                .into(backgroundImage);


        //AdView

        adContainer = (LinearLayout) findViewById(R.id.layout_adview);
        adPlaceholder = (TextView) findViewById(R.id.txt_spacefor_ads);

        // The container stays hidden until a loader's success callback shows it, so priority 0,
        // priority 3 or any value outside 0 to 4 leaves no banner.
        adContainer.setVisibility(View.GONE);
        if (AdConfig.priorityBannerActWhats == 0) {
            adContainer.setVisibility(View.GONE);
        } else if (AdConfig.priorityBannerActWhats == 1) {
            loadAdMobBanner();
        } else if (AdConfig.priorityBannerActWhats == 2) {
            loadFacebookBanner();
        } else {
            if (AdConfig.priorityBannerActWhats == 3) {

            } else if (AdConfig.priorityBannerActWhats == 4) {
                // Alternate with the network that did not serve last time
                if (AdConfig.bannerRepeatMode == 1) {
                    // Only the Facebook callbacks set bannerRepeatMode to 1, so AdMob runs next; any
                    // other value sends the request to Facebook.
                    loadAdMobBanner();
                } else {
                    loadFacebookBanner();
                }
            }
        }
    }

    /**
     * Held as fields so onDestroy can release whichever banner views were created.
     */
    public AdView adView;
    public com.facebook.ads.AdView fbAdView;
    public LinearLayout adContainer;
    public TextView adPlaceholder;

    /**
     * The view joins the still-hidden container before loading and becomes visible only in
     * onAdLoaded. Success and error both set bannerRepeatMode to 1.
     */
    public void loadFacebookBanner() {


        // A fixed 50 dp-high banner using the placement id in AdConfig.facebookBanner.
        fbAdView = new com.facebook.ads.AdView(this, AdConfig.facebookBanner, AdSize.BANNER_HEIGHT_50);


        // Add the ad view to your activity layout
        adContainer.addView(fbAdView);

        // Request an ad
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

                try {
                    // The analytics call is null-checked and wrapped in try, so a logging failure
                    // cannot stop the placeholder and mode updates below.
                    if (firebaseAnalytics != null)
                        firebaseAnalytics.logEvent("fb_banner_error_WhatsTanAct", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                adPlaceholder.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
                AdConfig.bannerRepeatMode = 1;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback

                adContainer.setVisibility(View.VISIBLE);

                adPlaceholder.setVisibility(View.GONE);
                AdConfig.bannerRepeatMode = 1;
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
        // The listener is attached through the load config, so it applies to this loadAd call.
        com.facebook.ads.AdView.AdViewLoadConfigBuilder adViewBuilder = fbAdView.buildLoadAdConfig().withAdListener(adListener);
        com.facebook.ads.AdView.AdViewLoadConfig adViewConfig = adViewBuilder.build();

        fbAdView.loadAd(adViewConfig);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The null checks skip any network whose loader never ran; with priority 0 or 3 both
            // views stay null.
            if (adView != null)
                adView.a();

            if (fbAdView != null)
                fbAdView.destroy();
            // Both calls only request a collection, which the VM may ignore; Runtime.gc and
            // System.gc make the same request.
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // ShowAds comes from BaseActivity and runs on every onStart.
        ShowAds();
    }
}
