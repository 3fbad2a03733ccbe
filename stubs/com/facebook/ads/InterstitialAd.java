// Stand-in for Facebook Audience Network's InterstitialAd: load answers "no fill", or, when a
// test turned fill on in AudienceNetworkAds, an ad whose show() reports it is on screen until
// dismissShown().
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    /** The ad on screen, if any. */
    private static InterstitialAd shown;

    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * The context and placement id are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.answer(this, () -> listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once; answers false when there is none. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        // The SDK opens a full-screen ad. This stub only records the ad and calls
        // onInterstitialDisplayed at once; nothing is drawn.
        loaded = false;
        shown = this;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
        return true;
    }

    /** For tests only: the user closes the ad on screen, if any. */
    public static void dismissShown() {
        InterstitialAd ad = shown;
        shown = null;
        if (ad != null && ad.listener != null) {
            ad.listener.onInterstitialDismissed(ad);
        }
    }

    /** A destroyed ad gets no more callbacks. */
    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }

    /** What a load is told. */
    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
