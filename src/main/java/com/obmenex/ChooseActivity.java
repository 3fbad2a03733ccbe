/*
 * Home screen that binds its image buttons to click listeners, loads their drawables through
 * Glide, and chooses a native ad. Ad settings come from a Firebase fetch. On success,
 * FetchActivated copies each value into static AdConfig fields and saves it through
 * PreferenceManage; after the final failed retry, the saved values are read back instead. Either
 * path then calls NextActivity, which loads ads only when AdConfig.version is non-zero.
 * loadNativeAds then uses the priority value to pick an AdMob or a Facebook native ad. Both ad
 * paths swap the visibility of the same card, containers and placeholder text, so onCreate must
 * look those views up before the fetch starts.
 */
package com.obmenex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.obmenex.saved.SavedTabActivity;
import com.obmenex.utils.PreferenceManage;
import com.obmenex.whats.WhatsTabActivity;

import app.listeners.BackPressResetRunnable;
import app.listeners.FbVideoClickListener;
import app.listeners.IgTvClickListener;
import app.listeners.InstaHelpClickListener;
import app.listeners.InstaSaverClickListener;
import app.listeners.RateAppClickListener;
import app.listeners.SavedTabClickListener;
import app.listeners.ShareAppClickListener;
import app.listeners.WhatsTabClickListener;
import app.core.ads.AdConfig;
import app.media.StorageDirs;

import d.e.b.c.a.s;
import d.e.b.c.e.a.bo;
import d.e.b.c.e.a.em;
import d.e.b.c.e.a.fn;
import d.e.b.c.e.a.fq;
import d.e.b.c.e.a.gq;
import d.e.b.c.e.a.in;
import d.e.b.c.e.a.kn;
import d.e.b.c.e.a.lm;
import d.e.b.c.e.a.n10;
import d.e.b.c.e.a.ot;
import d.e.b.c.e.a.p40;
import d.e.b.c.e.a.q40;
import d.e.b.c.e.a.rv2;
import d.e.b.c.e.a.sq;
import d.e.b.c.e.a.up;
import d.e.b.c.e.a.vp;
import d.e.d.v.j;
import d.e.d.v.o;
import d.e.d.v.p;
import d.e.d.v.q.l;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChooseActivity extends BaseActivity {

    /**
     * View references assigned in onCreate. They are null until then, so imgBind and the listener
     * wiring must run after the findViewById calls.
     */
    public ImageView img_bg, btn_fb, btn_insta, btn_whats, btn_download, btn_rate, btn_share, img_help, btn_igtv;

    /**
     * Static, so the value is shared by all instances. onRequestPermissionsResult reads it to pick
     * the next screen: 0 opens WhatsTabActivity and any other value opens SavedTabActivity.
     */
    public static int act_num;
    /**
     * Created in onCreate. FetchActivated writes through it, and the fetch-failure fallback reads
     * through it, using the same key strings.
     */
    public PreferenceManage prefrenceManage;
    /**
     * Reassigned on every FetchFromServer call. FetchActivated reads values from it, so it is only
     * consulted from the success listener.
     */
    public j mFirebaseRemoteConfig;
    /**
     * Reset by fetchAdsData and incremented at the end of each FetchFromServer call, before its
     * listeners can fire on the main thread. A failure after the first call therefore sees 1.
     * Failures at 1 and 2 schedule a retry, and a failure at 3 falls back to saved values, so
     * there are three attempts in all.
     */
    public int fetch_count = 0;
    /**
     * Set by the first back press. A BackPressResetRunnable is posted 2000 ms later; a second
     * press while the flag is still true exits.
     */
    public boolean doubleBackToExitPressedOnce = false;

    /**
     * Loads eight drawables into their views through loadImages. img_help is not included here and
     * is hidden in onCreate.
     */
    private void imgBind() {
        loadImages(getResources().getDrawable(R.drawable.bg_insta, getTheme()), img_bg);
        loadImages(getResources().getDrawable(R.drawable.h_btn_fb, getTheme()), btn_fb);
        loadImages(getResources().getDrawable(R.drawable.h_btn_insta, getTheme()), btn_insta);
        loadImages(getResources().getDrawable(R.drawable.h_btn_whats, getTheme()), btn_whats);
        loadImages(getResources().getDrawable(R.drawable.h_btn_save, getTheme()), btn_download);
        loadImages(getResources().getDrawable(R.drawable.h_btn_share, getTheme()), btn_share);
        loadImages(getResources().getDrawable(R.drawable.h_btn_rate, getTheme()), btn_rate);
        loadImages(getResources().getDrawable(R.drawable.btn_igtv_home, getTheme()), btn_igtv);
    }

    /**
     * Facebook ad layout inflated by showNativeBigAd and added to fb_container.
     */
    public LinearLayout adView;
    /**
     * Current Facebook native ad. loadNativeFb destroys the old one before creating a new one, and
     * onDestroy destroys it as well.
     */
    public NativeAd nativeAd;
    private NativeAdLayout fb_container;
    private CardView cardViewNative;
    private TextView tvNativePlace;
    private FrameLayout admob_container;
    /**
     * AdMob native ad currently shown. a() is called on it before it is replaced and again in
     * onDestroy.
     */
    private d.e.b.c.a.b0.b_2 nativeAd_mob;

    /**
     * Binds each asset view by id, then fills every view that the layout provides. For each text
     * asset, a null value hides the view as INVISIBLE, keeping its space; otherwise the view is
     * shown and its text is set. A RemoteException while reading is logged and treated as null, so
     * a failed read hides the view rather than crashing. setNativeAd must come last, after all
     * views are filled.
     */
    private void populateUnifiedNativeAdView(d.e.b.c.a.b0.b_2 nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Unlike the other text assets, the headline view is never hidden. A failed read sets null
        // text, which a TextView shows as empty.
        if (adView.getHeadlineView() != null) {
            TextView headlineView = (TextView) adView.getHeadlineView();
            p40 nativeAdImpl = (p40) nativeAd;
            String headline;
            try {
                headline = nativeAdImpl.a.b();
            } catch (RemoteException e) {
                d.e.b.c.a.w.a_2.I2("", e);
                headline = null;
            }
            headlineView.setText(headline);
        }

        if (adView.getBodyView() != null) {
            p40 nativeAdImpl = (p40) nativeAd;
            String body;
            try {
                body = nativeAdImpl.a.e();
            } catch (RemoteException e) {
                d.e.b.c.a.w.a_2.I2("", e);
                body = null;
            }
            // The body is read a second time for its text. If only that second read fails, the
            // view stays visible with empty text; the price, store, call-to-action and advertiser
            // blocks below follow the same pattern.
            if (body == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                TextView bodyView = (TextView) adView.getBodyView();
                String bodyText;
                try {
                    bodyText = nativeAdImpl.a.e();
                } catch (RemoteException e) {
                    d.e.b.c.a.w.a_2.I2("", e);
                    bodyText = null;
                }
                bodyView.setText(bodyText);
            }
        }

        if (adView.getCallToActionView() != null) {
            p40 nativeAdImpl = (p40) nativeAd;
            String callToAction;
            try {
                callToAction = nativeAdImpl.a.j();
            } catch (RemoteException e) {
                d.e.b.c.a.w.a_2.I2("", e);
                callToAction = null;
            }
            // The call-to-action view is cast to Button, so the layout's ad_call_to_action must be
            // a Button or this cast throws.
            if (callToAction == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                Button callToActionView = (Button) adView.getCallToActionView();
                String callToActionText;
                try {
                    callToActionText = nativeAdImpl.a.j();
                } catch (RemoteException e) {
                    d.e.b.c.a.w.a_2.I2("", e);
                    callToActionText = null;
                }
                callToActionView.setText(callToActionText);
            }
        }

        if (adView.getIconView() != null) {
            p40 nativeAdImpl = (p40) nativeAd;
            // The icon uses GONE rather than INVISIBLE, so a missing icon also frees its layout
            // space.
            if (nativeAdImpl.c == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAdImpl.c.b);
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getPriceView() != null) {
            p40 nativeAdImpl = (p40) nativeAd;
            String price;
            try {
                price = nativeAdImpl.a.l();
            } catch (RemoteException e) {
                d.e.b.c.a.w.a_2.I2("", e);
                price = null;
            }
            if (price == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                TextView priceView = (TextView) adView.getPriceView();
                String priceText;
                try {
                    priceText = nativeAdImpl.a.l();
                } catch (RemoteException e) {
                    d.e.b.c.a.w.a_2.I2("", e);
                    priceText = null;
                }
                priceView.setText(priceText);
            }
        }

        if (adView.getStoreView() != null) {
            p40 nativeAdImpl = (p40) nativeAd;
            String store;
            try {
                store = nativeAdImpl.a.k();
            } catch (RemoteException e) {
                d.e.b.c.a.w.a_2.I2("", e);
                store = null;
            }
            if (store == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                TextView storeView = (TextView) adView.getStoreView();
                String storeText;
                try {
                    storeText = nativeAdImpl.a.k();
                } catch (RemoteException e) {
                    d.e.b.c.a.w.a_2.I2("", e);
                    storeText = null;
                }
                storeView.setText(storeText);
            }
        }

        if (adView.getStarRatingView() != null) {
            // A null from b() hides the rating bar; otherwise its float value is used as the star
            // rating.
            if (nativeAd.b() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.b().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getAdvertiserView() != null) {
            p40 nativeAdImpl = (p40) nativeAd;
            String advertiser;
            try {
                advertiser = nativeAdImpl.a.h();
            } catch (RemoteException e) {
                d.e.b.c.a.w.a_2.I2("", e);
                advertiser = null;
            }
            if (advertiser == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                TextView advertiserView = (TextView) adView.getAdvertiserView();
                String advertiserText = null;
                try {
                    advertiserText = nativeAdImpl.a.h();
                } catch (RemoteException e) {
                    d.e.b.c.a.w.a_2.I2("", e);
                }
                advertiserView.setText(advertiserText);
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds a loader for the unit id in AdConfig.admobNative, attaches the loaded listener, the
     * ad options and the ad listener, then builds the loader and sends one request. Each attach
     * step catches its own RemoteException and logs it, so a failure there skips only that step.
     * The callbacks touch cardViewNative, admob_container, fb_container and tvNativePlace, so
     * those must already be looked up.
     */
    public void admob_nativeLoad() {
        String ADMOB_NATIVE = AdConfig.admobNative;
        d.e.b.c.a.w.a_2.h(this, "context cannot be null");
        in clientApi = kn.a.c;
        n10 adapterCreator = new n10();
        bo loaderBuilder = (bo) new fn(clientApi, this, ADMOB_NATIVE, adapterCreator).d(this, false);

        d.e.b.c.a.b0.b_2.c_2 nativeAdLoadedListener = new d.e.b.c.a.b0.b_2.c_2() {
            @Override
            public void onNativeAdLoaded(d.e.b.c.a.b0.b_2 nativeAd) {

                // An ad arriving after the activity is finishing, destroyed or being recreated
                // gets a() called on it and is not shown. This avoids touching the views of a dead
                // activity.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    nativeAd.a();
                    return;
                }

                // Only the newest ad is kept; the previous one gets a() before the reference is
                // overwritten.
                if (nativeAd_mob != null) {
                    nativeAd_mob.a();
                }
                nativeAd_mob = nativeAd;

                // Shows the AdMob side of the shared card and hides both the Facebook container
                // and the placeholder text.
                cardViewNative.setVisibility(View.VISIBLE);
                admob_container.setVisibility(View.VISIBLE);
                fb_container.setVisibility(View.GONE);
                tvNativePlace.setVisibility(View.GONE);

                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateUnifiedNativeAdView(nativeAd_mob, adView);
                // Clearing first keeps repeated loads from stacking ad views in the container.
                admob_container.removeAllViews();
                admob_container.addView(adView);
            }
        };
        try {
            loaderBuilder.Y2(new q40(nativeAdLoadedListener));
        } catch (RemoteException e) {
            d.e.b.c.a.w.a_2.Q2("Failed to add google native ad listener", e);
        }

        // Video ads start muted
        s.a_2 videoOptionsBuilder = new s.a_2();
        videoOptionsBuilder.a = true;
        s videoOptions = new s(videoOptionsBuilder);
        try {
            loaderBuilder.j3(new ot(4, false, -1, false, 1, new sq(videoOptions), false, 0));
        } catch (RemoteException e) {
            d.e.b.c.a.w.a_2.Q2("Failed to specify native ad options", e);
        }

        d.e.b.c.a.c_2 adListener = new d.e.b.c.a.c_2() {
            @Override
            public void onAdFailedToLoad(d.e.b.c.a.l errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On failure the whole card is hidden. The successful-load path below only logs,
                // because the view work happens in the loaded listener.
                cardViewNative.setVisibility(View.GONE);
                logEvent("Act_Choose_Admob_Native_Fail");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                logEvent("Act_Choose_Admob_Native_Load");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        };
        try {
            loaderBuilder.h1(new em(adListener));
        } catch (RemoteException e) {
            d.e.b.c.a.w.a_2.Q2("Failed to set AdListener.", e);
        }

        d.e.b.c.a.e_2 adLoader;
        // If building the loader throws, a loader is built around a new gq instead, so the load
        // call below still has an object to call.
        try {
            adLoader = new d.e.b.c.a.e_2(this, loaderBuilder.b(), lm.a);
        } catch (RemoteException e) {
            d.e.b.c.a.w.a_2.I2("Failed to build AdLoader.", e);
            gq emptyLoader = new gq();
            adLoader = new d.e.b.c.a.e_2(this, new fq(emptyLoader), lm.a);
        }

        up requestBuilder = new up();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        vp adRequest = new vp(requestBuilder);
        try {
            // A RemoteException here is only logged. The card keeps the visibility loadNativeAds
            // gave it.
            adLoader.c.V(adLoader.a.a(adLoader.b, adRequest));
        } catch (RemoteException e) {
            d.e.b.c.a.w.a_2.I2("Failed to load ad.", e);
        }
    }

    /**
     * A version of 0 stops all ad setup. 0 is also the fallback default when nothing has been
     * saved, so a first run whose three fetch attempts all fail shows no native ad.
     */
    private void NextActivity() {
        if (AdConfig.version != 0L) {
            AdsHandleInti();
            loadNativeAds();
        }
    }

    /**
     * Each call starts one asynchronous fetch and returns at once. The success path activates the
     * values and moves on; the failure path retries up to the limit in fetch_count and then
     * restores saved values.
     */
    public void FetchFromServer() {
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        mFirebaseRemoteConfig = firebaseApp.get(p.class).c();
        o.b_2 settingsBuilder = new o.b_2();
        settingsBuilder.a = 3600L;
        o configSettings = new o(settingsBuilder, null);
        j remoteConfig = mFirebaseRemoteConfig;
        rv2.b(remoteConfig.b, new d.e.d.v.a_2(remoteConfig, configSettings));

        j fetchConfig = mFirebaseRemoteConfig;
        l fetchHandler = fetchConfig.f;
        // The interval saved under minimum_fetch_interval_in_seconds, or l.a when none is stored,
        // is passed into the fetch chain.
        long minimumFetchInterval = fetchHandler.i.c.getLong("minimum_fetch_interval_in_seconds", l.a);
        // Passing the activity scopes both listeners to it. Play Services removes activity-scoped
        // listeners when the activity stops, so a fetch that finishes after that triggers neither
        // branch.
        fetchHandler.g.b().continueWithTask(fetchHandler.e, new d.e.d.v.q.d_2(fetchHandler, minimumFetchInterval)).onSuccessTask(d.e.d.v.b_2.a)
                .onSuccessTask(fetchConfig.b, new d.e.d.v.c_2(fetchConfig)).addOnSuccessListener(this, new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                // FetchActivated must run before NextActivity, because NextActivity reads
                // AdConfig.version and loadNativeAds reads priorityNativeChoose, both set there.
                FetchActivated();
                NextActivity();
                logEvent("Act_FB_RemoteConfig_update");
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (fetch_count < 3) {
                    // The retry is posted 2000 ms later on the handler of the calling thread, the
                    // main thread here, and its call increments fetch_count again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FetchFromServer();
                        }
                    }, 2000);
                } else {
                    // Restores every setting FetchActivated saves, using the same keys. Defaults
                    // are 0, "" and false, so with nothing stored the version is 0 and
                    // NextActivity does nothing.
                    PreferenceManage prefs = prefrenceManage;

                    AdConfig.version = prefs.readLong("VERSION", 0);
                    AdConfig.admobAppId = prefs.readString("AdmobAppId", "");
                    AdConfig.admobInterstitial = prefs.readString("AdmobInterstitial", "");
                    AdConfig.admobBanner = prefs.readString("AdmobBanner", "");
                    AdConfig.admobNative = prefs.readString("Admob_native", "");

                    AdConfig.facebookInterstitial = prefs.readString("FacebookInterstitial", "");
                    AdConfig.facebookBanner = prefs.readString("FacebookBanner", "");
                    AdConfig.facebookNative = prefs.readString("FacebookNative", "");
                    AdConfig.facebookNativeBanner = prefs.readString("FacebookNativeBanner", "");

                    // These two flags are read directly from PreferenceManage.preferences,
                    // matching FetchActivated, which writes them through PreferenceManage.editor
                    // rather than the helper.
                    AdConfig.loadAdmobInterstitial = PreferenceManage.preferences.getBoolean("load_admob_interstitial", false);
                    AdConfig.loadFbInterstitial = PreferenceManage.preferences.getBoolean("load_fb_interstitial", false);

                    AdConfig.intervalAdsDuration = prefs.readLong("interval_ads_duration", 0);
                    AdConfig.firstAdsDuration = prefs.readLong("firstAds_duration", 0);
                    AdConfig.priorityInterstitial = prefs.readLong("priority_interstitial", 0);
                    AdConfig.priorityNativeChoose = prefs.readLong("priority_native_choose", 0);

                    AdConfig.bannerRepeatMode = prefs.readLong("banner_repeat_mode", 0);
                    AdConfig.nativeRepeatMode = prefs.readLong("native_repeat_mode", 0);

                    AdConfig.priorityBannerActFb = prefs.readLong("priority_banner_act_fb", 0);
                    AdConfig.priorityBannerActIgtv = prefs.readLong("priority_banner_act_igtv", 0);
                    AdConfig.priorityBannerActInsta = prefs.readLong("priority_banner_act_insta", 0);
                    AdConfig.priorityBannerActWhats = prefs.readLong("priority_banner_act_whats", 0);
                    AdConfig.priorityBannerActSave = prefs.readLong("priority_banner_act_save", 0);

                    NextActivity();
                    logEvent("Act_FB_RemoteConfig_failure");
                }
            }
        });
        fetch_count++;
    }

    /**
     * Resetting the counter gives this fetch series its full three attempts.
     */
    private void fetchAdsData() {
        fetch_count = 0;
        FetchFromServer();
    }

    /**
     * Copies each fetched value into its AdConfig field and saves it under the same key, so the
     * fallback in FetchFromServer can restore it later. Renaming a key here without renaming it
     * there makes the fallback return its default.
     */
    public void FetchActivated() {

        AdConfig.version = mFirebaseRemoteConfig.b("VERSION");
        prefrenceManage.writeLong("VERSION", AdConfig.version);

        AdConfig.admobAppId = mFirebaseRemoteConfig.c("AdmobAppId");
        AdConfig.admobInterstitial = mFirebaseRemoteConfig.c("AdmobInterstitial");
        AdConfig.admobBanner = mFirebaseRemoteConfig.c("AdmobBanner");
        AdConfig.admobNative = mFirebaseRemoteConfig.c("Admob_native");

        prefrenceManage.writeString("AdmobAppId", AdConfig.admobAppId);
        prefrenceManage.writeString("AdmobInterstitial", AdConfig.admobInterstitial);
        prefrenceManage.writeString("AdmobBanner", AdConfig.admobBanner);
        prefrenceManage.writeString("Admob_native", AdConfig.admobNative);

        AdConfig.facebookInterstitial = mFirebaseRemoteConfig.c("FacebookInterstitial");
        AdConfig.facebookBanner = mFirebaseRemoteConfig.c("FacebookBanner");
        AdConfig.facebookNative = mFirebaseRemoteConfig.c("FacebookNative");
        AdConfig.facebookNativeBanner = mFirebaseRemoteConfig.c("FacebookNativeBanner");

        prefrenceManage.writeString("FacebookInterstitial", AdConfig.facebookInterstitial);
        prefrenceManage.writeString("FacebookBanner", AdConfig.facebookBanner);
        prefrenceManage.writeString("FacebookNative", AdConfig.facebookNative);
        prefrenceManage.writeString("FacebookNativeBanner", AdConfig.facebookNativeBanner);

        AdConfig.loadAdmobInterstitial = mFirebaseRemoteConfig.a("load_admob_interstitial");
        AdConfig.loadFbInterstitial = mFirebaseRemoteConfig.a("load_fb_interstitial");
        // Each apply writes asynchronously, so the two flags are saved one after the other.
        PreferenceManage.editor.putBoolean("load_admob_interstitial", AdConfig.loadAdmobInterstitial).apply();
        PreferenceManage.editor.putBoolean("load_fb_interstitial", AdConfig.loadFbInterstitial).apply();

        AdConfig.intervalAdsDuration = mFirebaseRemoteConfig.b("interval_ads_duration");
        AdConfig.firstAdsDuration = mFirebaseRemoteConfig.b("firstAds_duration");
        prefrenceManage.writeLong("interval_ads_duration", AdConfig.intervalAdsDuration);
        prefrenceManage.writeLong("firstAds_duration", AdConfig.firstAdsDuration);

        AdConfig.priorityInterstitial = mFirebaseRemoteConfig.b("priority_interstitial");
        prefrenceManage.writeLong("priority_interstitial", AdConfig.priorityInterstitial);

        AdConfig.priorityNativeChoose = mFirebaseRemoteConfig.b("priority_native_choose");
        prefrenceManage.writeLong("priority_native_choose", AdConfig.priorityNativeChoose);


        AdConfig.bannerRepeatMode = mFirebaseRemoteConfig.b("banner_repeat_mode");
        AdConfig.nativeRepeatMode = mFirebaseRemoteConfig.b("native_repeat_mode");
        prefrenceManage.writeLong("banner_repeat_mode", AdConfig.bannerRepeatMode);
        prefrenceManage.writeLong("native_repeat_mode", AdConfig.nativeRepeatMode);

        AdConfig.priorityBannerActFb = mFirebaseRemoteConfig.b("priority_banner_act_fb");
        AdConfig.priorityBannerActIgtv = mFirebaseRemoteConfig.b("priority_banner_act_igtv");
        AdConfig.priorityBannerActInsta = mFirebaseRemoteConfig.b("priority_banner_act_insta");
        AdConfig.priorityBannerActWhats = mFirebaseRemoteConfig.b("priority_banner_act_whats");
        AdConfig.priorityBannerActSave = mFirebaseRemoteConfig.b("priority_banner_act_save");
        prefrenceManage.writeLong("priority_banner_act_fb", AdConfig.priorityBannerActFb);
        prefrenceManage.writeLong("priority_banner_act_igtv", AdConfig.priorityBannerActIgtv);
        prefrenceManage.writeLong("priority_banner_act_insta", AdConfig.priorityBannerActInsta);
        prefrenceManage.writeLong("priority_banner_act_whats", AdConfig.priorityBannerActWhats);
        prefrenceManage.writeLong("priority_banner_act_save", AdConfig.priorityBannerActSave);

    }

    /**
     * Formats a millisecond timestamp as year, month and day digits in the default time zone. Two
     * timestamps an hour apart on the same local day give equal strings, while times on
     * consecutive days differ. onCreate relies on this to compare calendar days rather than raw
     * times.
     */
    public static String getDateStrFmt(long dateInMillis) {
        final String DATE_FORMAT = "yyyyMMdd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        Date date = new Date(dateInMillis);
        String dateTime = simpleDateFormat.format(date);
        return dateTime;
    }

    /**
     * Order matters here. The views are looked up before imgBind and the listeners use them, and
     * the ad containers before fetchAdsData, whose callbacks load into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose);
        prefrenceManage = new PreferenceManage();

        logEvent("Act_choose_open");

        btn_fb = (ImageView) findViewById(R.id.img_fb_btn);
        btn_insta = (ImageView) findViewById(R.id.img_insta_btn);
        btn_whats = (ImageView) findViewById(R.id.img_whats_btn);
        btn_download = (ImageView) findViewById(R.id.img_save_btn);
        btn_rate = (ImageView) findViewById(R.id.img_rate_btn);
        btn_share = (ImageView) findViewById(R.id.img_share_btn);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        img_help = (ImageView) findViewById(R.id.img_help);
        btn_igtv = (ImageView) findViewById(R.id.img_igtv_btn);
        // The help icon is hidden but still gets its listener, so only its visibility needs
        // changing to enable it.
        img_help.setVisibility(View.GONE);
        img_help.setOnClickListener(new InstaHelpClickListener(this));
        imgBind();
        btn_fb.setOnClickListener(new FbVideoClickListener(this));

        btn_insta.setOnClickListener(new InstaSaverClickListener(this));

        btn_whats.setOnClickListener(new WhatsTabClickListener(this));

        btn_download.setOnClickListener(new SavedTabClickListener(this));

        btn_igtv.setOnClickListener(new IgTvClickListener(this));

        btn_share.setOnClickListener(new ShareAppClickListener(this));

        btn_rate.setOnClickListener(new RateAppClickListener(this));

        // Check for a new version at most once per calendar day
        boolean sameDay = true;
        // A stored 0 means no check has ever run. Otherwise, only the day part of the stored and
        // current times is compared, so two opens hours apart on the same day skip the check.
        if (PreferenceManage.preferences.getLong("TodayDate", 0L) == 0L || !getDateStrFmt(PreferenceManage.preferences.getLong("TodayDate", 0L)).equals(getDateStrFmt(Calendar.getInstance().getTimeInMillis()))) {
            sameDay = false;
        }

        if (!sameDay) {
            newUpdateVerCheck();
            // Saves the current time right after the check, marking today as done.
            PreferenceManage.editor.putLong("TodayDate", Calendar.getInstance().getTimeInMillis());
            PreferenceManage.editor.apply();
        }

        fb_container = (NativeAdLayout) findViewById(R.id.fb_container);
        cardViewNative = (CardView) findViewById(R.id.card_native_ads);
        tvNativePlace = (TextView) findViewById(R.id.tv_native_place);
        admob_container = (FrameLayout) findViewById(R.id.fl_ad_placeholder);

        fetchAdsData();
    }

    /**
     * Uses the application context, so the load is not bound to this activity's lifecycle. It
     * caches the resource on disk, allows the memory cache, fades in over 100 ms and prefers
     * ARGB_8888 decoding.
     */
    public void loadImages(Drawable res, ImageView imgV) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext()).asDrawable().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false);
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.crossFade(100);
        requestBuilder.transition(transitionOptions).priority(Priority.NORMAL).format(DecodeFormat.PREFER_ARGB_8888).load(res).into(imgV);
    }

    /**
     * Mapping of priorityNativeChoose: 0 hides the card, 1 loads AdMob and 2 loads Facebook. For
     * 3, a nativeRepeatMode of 1 picks AdMob and any other value picks Facebook. A value such as 4
     * matches no branch, leaving the card visible with nothing loaded.
     */
    public void loadNativeAds() {
        cardViewNative.setVisibility(View.VISIBLE);
        if (AdConfig.priorityNativeChoose == 0) {
            cardViewNative.setVisibility(View.GONE);
        } else if (AdConfig.priorityNativeChoose == 1) {
            admob_nativeLoad();
        } else if (AdConfig.priorityNativeChoose == 2) {
            loadNativeFb();
        } else if (AdConfig.priorityNativeChoose == 3) {
            if (AdConfig.nativeRepeatMode == 1) {
                admob_nativeLoad();
            } else {
                loadNativeFb();
            }
        }
    }

    /**
     * Destroys any earlier Facebook ad, then starts one load for the unit id in
     * AdConfig.facebookNative. The result arrives in the listener below.
     */
    public void loadNativeFb() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        nativeAd = new NativeAd(getApplicationContext(), AdConfig.facebookNative);
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Only logs. The card keeps the visibility set by loadNativeAds, so the
                // placeholder text stays shown.
                logEvent("Act_Choose_Fb_Native_Fail");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                logEvent("Act_Choose_Fb_Native_Load");
                // Ignores callbacks for an ad that has been replaced or cleared since its load
                // began, so only the current nativeAd is shown.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                showNativeBigAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };


        NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();

        nativeAd.loadAd(loadAdConfig);
    }

    /**
     * Exits only on a second press made before the posted reset runs, 2000 ms after the first
     * press.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler(Looper.getMainLooper()).postDelayed(new BackPressResetRunnable(this), 2000);
    }

    @Override
    public void onDestroy() {
        // Both ads are released inside one try, so an exception from either is printed and
        // super.onDestroy still runs.
        try {
            if (nativeAd != null)
                nativeAd.destroy();
            if (nativeAd_mob != null)
                nativeAd_mob.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only this request code is handled here; other codes go to the superclass.
        if (requestCode == 153) {
            int countDenied = 0;
            for (int grantResult : grantResults) {
                // Any result other than PERMISSION_GRANTED counts as denied. An empty results
                // array leaves the count at 0; it counts as one denial below, as the request was
                // cancelled.
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    countDenied++;
                }
            }
            if (grantResults.length == 0) {
                countDenied++;
            }
            // With every permission granted, createDirectories runs before the next screen is
            // opened, and act_num picks which screen. Any denial, or a cancelled request, calls
            // showPermissionDialog instead.
            if (countDenied == 0) {
                new StorageDirs().createDirectories();
                Intent intent;
                if (act_num == 0) {
                    intent = new Intent(this, WhatsTabActivity.class);
                } else {
                    intent = new Intent(this, SavedTabActivity.class);
                }
                // FLAG_ACTIVITY_NEW_TASK is added to the intent before it is started.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                showPermissionDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * ShowAds runs on every start, including each return to this screen from another activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        ShowAds();
    }

    /**
     * Shows the Facebook side of the shared card, hiding the AdMob container and the placeholder
     * text. It then inflates the ad layout into fb_container and fills it only if the ad has
     * loaded; otherwise the inflated layout stays with empty views.
     */
    public void showNativeBigAd(NativeAd nativeAdNew) {
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        cardViewNative.setVisibility(View.VISIBLE);
        fb_container.setVisibility(View.VISIBLE);
        admob_container.setVisibility(View.GONE);
        tvNativePlace.setVisibility(View.GONE);
        adView = (LinearLayout) layoutInflater.inflate(R.layout.native_ad_view, fb_container, false);
        fb_container.addView(adView);

        com.facebook.ads.MediaView nativeAdIcon = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);

        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        if (nativeAdNew != null && nativeAdNew.isAdLoaded()) {
            fb_container.setVisibility(View.VISIBLE);

            nativeAdTitle.setText(nativeAdNew.getAdvertiserName());
            nativeAdBody.setText(nativeAdNew.getAdBodyText());
            nativeAdSocialContext.setText(nativeAdNew.getAdSocialContext());
            nativeAdCallToAction.setVisibility(nativeAdNew.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAdNew.getAdCallToAction());
            sponsoredLabel.setText(nativeAdNew.getSponsoredTranslation());

            // The AdChoices view is rebuilt for this ad and placed first in its container after
            // clearing any earlier one.
            AdOptionsView adChoicesView = new AdOptionsView(getApplicationContext(), nativeAdNew, fb_container);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView, 0);

            // Only the title, call-to-action and icon are registered as clickable. The media view
            // and icon are passed separately so the ad library can fill them.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdIcon);
            nativeAdNew.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }
}
