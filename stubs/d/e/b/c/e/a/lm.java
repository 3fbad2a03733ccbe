// Stand-in for Google Mobile Ads' request factory (d.e.b.c.e.a.lm): the request as the loader
// takes it.
package d.e.b.c.e.a;

import android.content.Context;

public class lm {

    public static final lm a = new lm();

    public vp a(Context context, vp request) {
        return request;
    }
}
