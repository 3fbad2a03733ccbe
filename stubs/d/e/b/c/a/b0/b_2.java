// Stand-in for Google Mobile Ads' native ad (d.e.b.c.a.b0.b_2, nativead.NativeAd) and its loaded
// listener (b_2.c_2).
package d.e.b.c.a.b0;

public abstract class b_2 {

    /** Told when a native load has an ad. */
    public interface c_2 {
        void onNativeAdLoaded(b_2 nativeAd);
    }

    /** Frees the ad. */
    public abstract void a();

    /** The star rating, or null when the ad has none. */
    public abstract Double b();
}
