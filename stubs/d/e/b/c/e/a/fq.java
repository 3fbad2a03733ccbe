// Stand-in for Google Mobile Ads' native loader (d.e.b.c.e.a.fq): a load answers its builder's
// listeners on the main thread, with the ad that a test set in zp.setFill, or "no fill".
package d.e.b.c.e.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import d.e.b.c.a.l;

public class fq {

    private final bo builder;

    public fq(bo builder) {
        this.builder = builder;
    }

    public void V(vp request) throws RemoteException {
        new Handler(Looper.getMainLooper()).post(() -> {
            p40 ad = zp.fill();
            if (ad == null) {
                if (builder.adListener != null) {
                    builder.adListener.listener.onAdFailedToLoad(new l(3, "No fill."));
                }
                return;
            }
            if (builder.nativeListener != null) {
                builder.nativeListener.listener.onNativeAdLoaded(ad);
            }
            if (builder.adListener != null) {
                builder.adListener.listener.onAdLoaded();
            }
        });
    }
}
