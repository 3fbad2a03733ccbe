// Stand-in for Google Mobile Ads' call that makes a native loader builder (d.e.b.c.e.a.fn).
package d.e.b.c.e.a;

import android.content.Context;

public class fn {

    public fn(in client, Context context, String adUnitId, n10 adapterCreator) {
    }

    /** A new builder. */
    public bo d(Context context, boolean remoteOnly) {
        return new bo();
    }
}
