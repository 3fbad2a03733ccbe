// Stand-in for Google Mobile Ads' settings manager (d.e.b.c.e.a.zp), the SDK state that the
// start-up in PreferenceManage sets up, and for the ad server: there is none here, so every load
// answers "no fill" until a test calls setFill.
package d.e.b.c.e.a;

import android.content.Context;

import com.google.android.gms.dynamic.IObjectWrapper;

public class zp {

    private static zp instance;
    private static volatile p40 fill;

    /** Lock of the start-up. */
    public final Object c = new Object();
    /** Start-up begun, and done. */
    public boolean e, f;
    /** The settings manager; made by c(Context). */
    public Manager d_4;
    /** The request configuration: nothing to configure here. */
    public final Object g = new Object();
    /** Set when the start-up is not available in this session. */
    public yp h;

    public static synchronized zp a() {
        if (instance == null) {
            instance = new zp();
        }
        return instance;
    }

    /**
     * For tests only, the ad server's answer to every later load: null (the default) is "no fill";
     * an ad fills banners and interstitials, and native loads deliver it.
     */
    public static void setFill(p40 ad) {
        fill = ad;
    }

    /** The ad that loads answer with, or null for "no fill". */
    public static p40 fill() {
        return fill;
    }

    public void c(Context context) {
        if (d_4 == null) {
            d_4 = new Manager();
        }
    }

    /** The SDK's version. */
    public String b() {
        return "20.1.0";
    }

    public class Manager {

        /** Takes the mediation adapters' creator: there are no adapters here. */
        public void k2(n10 adapterCreator) {
        }

        /** Starts the SDK: nothing to start here, so it is done at once. */
        public void b() {
            f = true;
        }

        /** Opens the ad inspector for a unit: the stand-in has none to show. */
        public void g2(String adUnitId, IObjectWrapper context) {
        }
    }
}
