// Stand-in for Facebook Audience Network's NativeAdBase: the load of a native ad; answers "no
// fill", or a fill when a test turned it on in AudienceNetworkAds.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {

    private NativeAdListener listener;
    private boolean loaded;

    /**
     * The context and placement id are kept nowhere, and no request is ever made, unlike the SDK's
     * native ad.
     */
    protected NativeAdBase(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.answer(this, () -> listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A destroyed ad gets no more callbacks. */
    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }

    /** What a load is told. */
    public static class NativeLoadAdConfig {
        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
