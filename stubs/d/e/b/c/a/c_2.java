// Stand-in for Google Mobile Ads' AdListener (d.e.b.c.a.c_2): load callbacks of banners and native
// loads.
package d.e.b.c.a;

public abstract class c_2 {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(l error) {
    }

    public void onAdClosed() {
    }
}
