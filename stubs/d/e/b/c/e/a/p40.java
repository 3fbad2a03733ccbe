// Stand-in for Google Mobile Ads' loaded native ad (d.e.b.c.e.a.p40): made by a test and handed to
// zp.setFill; its assets are what the test gave.
package d.e.b.c.e.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import d.e.b.c.a.b0.b_2;

public class p40 extends b_2 {

    /** The texts. */
    public final Texts a;
    /** The icon, or null when the ad has none. */
    public final Image c;
    private final Double starRating;

    public p40(Texts texts, Image icon, Double starRating) {
        a = texts;
        c = icon;
        this.starRating = starRating;
    }

    /** Nothing is held, so nothing to free. */
    @Override
    public void a() {
    }

    @Override
    public Double b() {
        return starRating;
    }

    /** An ad's texts; each is null when the ad has none. */
    public static class Texts {

        private final String headline, body, callToAction, price, store, advertiser;

        public Texts(String headline, String body, String callToAction, String price,
                     String store, String advertiser) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
            this.price = price;
            this.store = store;
            this.advertiser = advertiser;
        }

        public String b() throws RemoteException {
            return headline;
        }

        public String e() throws RemoteException {
            return body;
        }

        public String j() throws RemoteException {
            return callToAction;
        }

        public String l() throws RemoteException {
            return price;
        }

        public String k() throws RemoteException {
            return store;
        }

        public String h() throws RemoteException {
            return advertiser;
        }
    }

    /** An image asset. */
    public static class Image {

        public final Drawable b;

        public Image(Drawable drawable) {
            b = drawable;
        }
    }
}
