// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): no ad server here, so
// every load answers "no fill" unless a test switches fill on.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static volatile boolean fill = false;

    private MobileAds() {
    }

    /** Nothing to start: the stand-in ads need no SDK state. */
    public static void initialize(Context context) {
    }

    /**
     * For tests only: true makes every later load answer with a stand-in ad, false (the default)
     * with "no fill".
     */
    public static void setFill(boolean filled) {
        fill = filled;
    }

    /** Whether loads answer with an ad; read by the stand-in ad classes. */
    public static boolean fills() {
        return fill;
    }
}
