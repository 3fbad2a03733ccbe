// Stand-in for Google Mobile Ads' start-up status (d.e.b.c.e.a.yp) when start-up is unavailable.
package d.e.b.c.e.a;

public class yp {

    public yp(zp settingManager) {
    }
}
