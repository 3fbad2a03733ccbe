// Stand-in for Facebook Audience Network (com.facebook.ads.AudienceNetworkAds): no ad server
// here, so every load answers "no fill" unless a test switches fill on.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {

    private static volatile boolean fill = false;

    private AudienceNetworkAds() {
    }

    /** Nothing to start: the stand-in ads need no SDK state. */
    public static void initialize(Context context) {
    }

    /**
     * For tests only: true makes every later load answer onAdLoaded, false (the default) onError
     * with "no fill".
     */
    public static void setFill(boolean filled) {
        fill = filled;
    }

    /**
     * Answers a load of ad on the main thread, to the listener it has then: onFilled runs and
     * onAdLoaded follows when fill is on, else onError with no fill.
     */
    static void answer(Ad ad, ListenerSource source, Runnable onFilled) {
        // The answer arrives only when the main looper runs, so Robolectric tests must idle it;
        // the SDK answers after a network request.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = source.listener();
            if (listener == null) {
                return;
            }
            if (fill) {
                onFilled.run();
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }

    /** The listener of an ad at the time the answer comes (none once destroyed). */
    interface ListenerSource {
        AdListener listener();
    }
}
