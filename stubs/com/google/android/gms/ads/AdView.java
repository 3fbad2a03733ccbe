// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView, with its members'
// short names): an empty FrameLayout whose load answers "no fill" (or a fill, when a test set one
// in zp.setFill).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import d.e.b.c.a.c_2;
import d.e.b.c.a.f_2;
import d.e.b.c.a.g;
import d.e.b.c.a.l;
import d.e.b.c.e.a.zp;

public class AdView extends FrameLayout {

    private g adSize;
    private String adUnitId;
    private c_2 listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(g adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /**
     * Loads: answers on the main thread, to the listener set by then (callers may set it after
     * this call).
     */
    public void b(f_2 request) {
        // No server is asked, so the answer rests on zp.fill alone, while Google's loadAd requests
        // an ad over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (zp.fill() != null) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new l(3, "No fill."));
            }
        });
    }

    /** Destroys: a destroyed banner gets no more callbacks. */
    public void a() {
        listener = null;
    }
}
