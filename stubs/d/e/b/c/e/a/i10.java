// Stand-in for Google Mobile Ads' mediation adapters' start-up (d.e.b.c.e.a.i10): there are no
// adapters here.
package d.e.b.c.e.a;

import android.content.Context;

public class i10 {

    public static i10 a;

    public void a(Context context, String appId) {
    }
}
