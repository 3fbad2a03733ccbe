/*
 * Static ad settings that every screen reads directly. Any code may overwrite them and they
 * outlive a screen, so tests set version back to 0 or publish fresh values before starting one.
 */
package app.core.ads;

/**
 * Ad settings shared by every screen. ChooseActivity fills them from remote config (and saves
 * them), or from the saved values after three failed fetches; until then each holds 0, "" or
 * false, and a version of 0 starts no ads.
 */
public class AdConfig {

    /** Remote config "VERSION"; 0 means no settings were ever received. */
    public static long version = 0;

    /**
     * AdMob unit ids, set from remote keys such as "AdmobBanner" and saved in preferences under
     * the same key names.
     */
    public static String admobAppId = "";
    public static String admobInterstitial = "";
    public static String admobBanner = "";
    public static String admobNative = "";

    public static String facebookInterstitial = "";
    public static String facebookBanner = "";
    public static String facebookNative = "";
    public static String facebookNativeBanner = "";

    /**
     * Set from the remote booleans "load_admob_interstitial" and "load_fb_interstitial".
     */
    public static boolean loadAdmobInterstitial = false;
    public static boolean loadFbInterstitial = false;

    /** Milliseconds between interstitials, and before the first one. */
    public static long intervalAdsDuration = 0;
    /**
     * Worked case from ChooseActivityTest with first 1000 and interval 5000: no ad at 500 ms and
     * one at 1100 ms; after it is dismissed, none 4000 ms later and one at 5100 ms, so the
     * interval counts from the dismissal.
     */
    public static long firstAdsDuration = 0;

    /** 1 AdMob first, 2 Facebook first, 3 alternate. */
    public static long priorityInterstitial = 0;
    /** Home native card: 0 hidden, 1 AdMob, 2 Facebook, 3 by nativeRepeatMode. */
    public static long priorityNativeChoose = 0;

    public static long bannerRepeatMode = 0;
    /**
     * With priorityNativeChoose 3, ChooseActivityTest shows the AdMob view (ad_headline) when
     * nativeRepeatMode is 1 and the Facebook view (native_ad_title) when it is 0.
     */
    public static long nativeRepeatMode = 0;

    /** Banner of each screen: 0 none, 1 AdMob, 2 Facebook, 3 none, 4 alternate. */
    public static long priorityBannerActFb = 0;
    public static long priorityBannerActIgtv = 0;
    public static long priorityBannerActInsta = 0;
    public static long priorityBannerActWhats = 0;
    public static long priorityBannerActSave = 0;
}
