// Stand-in for Google Mobile Ads' InterstitialAd: load answers "no fill", or, when a test turned
// fill on (zp.setFill), an ad whose show() reports it is on screen until dismissShown().
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import d.e.b.c.e.a.zp;

public class InterstitialAd {

    /** The ad on screen, if any. */
    private static InterstitialAd shown;

    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    /** Answers on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (zp.fill() != null) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // Nothing is drawn, and onAdShowedFullScreenContent runs inside this call, while Google's
        // show opens the ad in its own activity and reports afterwards.
        shown = this;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    /** For tests only: the user closes the ad on screen, if any. */
    public static void dismissShown() {
        InterstitialAd ad = shown;
        shown = null;
        if (ad != null && ad.callback != null) {
            ad.callback.onAdDismissedFullScreenContent();
        }
    }
}
